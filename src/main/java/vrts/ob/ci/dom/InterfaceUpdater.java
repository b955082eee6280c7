package vrts.ob.ci.dom;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.utils.XError;

/**
 * The class listens for change notification events on VRTS_Type objects. 
 * It refreshes the objects of the type named in the notification id and
 * fires change notifications for them.
 */
public class InterfaceUpdater implements ISessionDatabaseListener {
      
    private Database m_db = null; 
    
    public InterfaceUpdater(Database db) {
        m_db = db;
    }
    
    /**
     * Only VRTS_Type notifications are handled. A type that this database's repository does not
     * know is ignored.
     */
    public void onChange(ChangeNotification notification) {
        String objectType = notification.getObjectType();
        String notId = notification.getNotificationId();
        if (objectType.equals("VRTS_Type")) {
           // the type name is the fifth token of the notification id
           StringTokenizer strtok = new StringTokenizer(notId, ".");
           // With the id "event.vrts.dom.type.Disk.interface.change.", the fifth token is "Disk".
           // A shorter id leaves the last token. An id with no tokens leaves "VRTS_Type".
           int tokCount=0;
           while (strtok.hasMoreElements() && tokCount!=5) {
               objectType = strtok.nextToken();
               tokCount++;
           }
           TypeObject toUpdate = m_db.m_repository.getTypeObject(objectType);
           if (toUpdate != null) {
               try {
                   // the objects are refreshed and notifications fired outside of any synchronized block
                   Vector objs = toUpdate.refreshObjects();
                   int count = objs.size();
                   for (int i = 0; i < count; i++) {
                       IData ob = (IData)objs.elementAt(i);
                       ChangeNotification.fireChangeNotification(5, ob);   
                   }
               } catch (XError error) {
                   error.printStackTrace();
               }
           }
        }
        
    }
    
    public void onEvent(EventNotification notification) {
        
    }
        
    public void onConnectionBreak(IContainer container) {
        m_db = null;
    }

    public long getId() {
        return 123;
    }

    public String getStringId() {
        return m_db.m_sessionId;
    }

}
