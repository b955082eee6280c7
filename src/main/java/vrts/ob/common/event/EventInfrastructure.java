package vrts.ob.common.event;

import java.util.EventListener;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * EventInfrastructure class. Responsible for initializing the entire event
 * infrastructure, provides methods for adding and removing listeners to events
 * of interests, provides for posting and processing events
 * 
 */
public class EventInfrastructure {

    /**
     * Created lazily on first initialize or get call.
     */
    private static EventInfrastructure m_currentInstance = null; // singleton;

    private HashMap m_handlerCollection; // all events handlers and the events
    // for which their processing has to
    // be done
    private EventListenerStore eStore;
    private EventDispatcher eDispatcher;

    private static Logger m_logger = VEALogManager.getInstance().getLogger(
                                                                           "vrts.ob.ci.utils");

    /**
     * constructor
     */
    private EventInfrastructure() {
        m_handlerCollection = new HashMap();
        eStore = new EventListenerStore();
        eDispatcher = new EventDispatcher(eStore);
    }

    /** this method instantiates a single instance of EventInfrastructure */
    public static void initializeEventInfrastructure() {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Initialising event infrastructure ");
        }
        // Later calls keep the existing instance and its dispatcher thread.
        if (m_currentInstance != null)
            return;
        else
            m_currentInstance = new EventInfrastructure();
    }

    public static EventInfrastructure getEventInfrastructure() {
        if (m_currentInstance == null)
            initializeEventInfrastructure();
        return m_currentInstance;
    }

    /**
     * register the handler corresponding to an event key/type. Whenever an
     * event is posted with the same key/type, this handler will process that
     * event.
     * 
     * @param handler
     * @param key
     */
    public void registerHandler(EventHandler handler, String key) {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, new StringBuffer().append(
                                                               "registering handler for ").append(key).toString());
        }
        // Only one handler is kept per key. Registering again replaces the earlier one.
        m_handlerCollection.put(key, handler);
    }

    /**
     * method that allow listener to be added for an event
     * 
     * @param listener
     *            listener to be added
     * @param eventType
     *            event type of interest to this listener
     */
    public void addEventListener(EventListener listener,
    String eventType) {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, new StringBuffer().append(
                                                               "adding event listener for").append(eventType).toString());
        }

        // The store holds the listener only weakly. The caller keeps its own reference, or the
        // listener is dropped once it is collected.
        eStore.addListener(listener, eventType);
    }

    /**
     * the method for removing a listener
     * 
     * @param listener
     * @param eventType
     */
    public void removeEventListener(EventListener listener,
    String eventType) {
        // A null listener is ignored.
        if (listener != null) {
            eStore.removeListener(listener, eventType);
        }
    }

    /** shutdown and release associated resources, if any */
    public void shutdown() {
        // Clears all listener lists. Registered handlers and the dispatcher thread are left as
        // they are.
        eStore.shutdown();
    }

    EventHandler getEventHandler(String key) {
        EventHandler handler = (EventHandler) m_handlerCollection.get(key);
        return handler;
    }

    /**
     * method to post a new event. This responsibility is taken by the
     * dispatcher.
     * 
     * @param e
     *            the event to be posted
     */
    public void postEvent(CommonEventObject e) {
        // Returns at once; the event is handled later on the dispatcher thread.
        eDispatcher.postEvent(e);
    }

}
