package vrts.ob.common.event;

import java.util.EventObject;

/**
 * Object representing an event. All events of interests are to be subclassed 
 * from this class. When an additional argument for a listener is to 
 * be added, it can be done here by adding a corresponding data member.
 * 
 */
public class CommonEventObject extends EventObject {

    /**
     * The type is the key that selects both the listeners and the handler for this event.
     */
    String m_type;
    /**
     * constructor to set the event type
     * @param type
     */
    public CommonEventObject(Object source, String type) {
        super(source);
        m_type = type; 
    }


    /**
     * method that can be used for getting the event type
     * @return String type/key for this event
     */
    public String getEventType() {
        return m_type;        
    }
    
    
    
        
}
