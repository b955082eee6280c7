package vrts.ob.common.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Dispatcher class. Upon the posting of an event, the correct listeners are
 * fetched from the store. These listeners are copied into a list so that
 * the original list in the store does not get locked for a long duration.
 * 
 * Once this list of listeners is available, the correct EventHandler for this
 * event is fetched from the EventInfrastructure and events processing is
 * delegated to this handler.
 * 
 */
public class EventDispatcher {
    /**
     * Each dispatcher owns one background thread, started in the constructor, that handles events
     * one at a time in the order they were posted.
     */
    private EventListenerStore m_eventListeners;
    private Vector eventList;
    private Logger m_logger = VEALogManager.getInstance().getLogger(
                                                                    "vrts.ob.ci.utils");

    public EventDispatcher(EventListenerStore listeners) {
        eventList = new Vector();
        m_eventListeners = listeners;
        // The thread loops forever and takes its daemon status from the thread that builds the
        // dispatcher.
        Thread processor = new Thread(new EventProcessor());
        processor.start();
    }

    /**
     * method for posting an event
     * 
     * @param event
     */
    public void postEvent(CommonEventObject event) {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, new StringBuffer().append(
                                                               "posting event of type ").append(event.getEventType())
                         .toString());
        }
        synchronized (eventList) {
            eventList.add(event);
            // Wakes the processor thread if it is waiting in run.
            eventList.notify();
        }
    }

    class EventProcessor implements Runnable {
        /**
         * method for event processing. Events are fetched one by one.
         */
        public void run() {
            while (true) {
                try {
                    synchronized (eventList) {
                        // wait only while there is nothing to process
                        while (eventList.size() == 0) {
                            eventList.wait();
                        }
                    }
                }
                catch (InterruptedException ie) {
                    // ignore the exception
                }
                // process all events
                while (eventList.size() != 0) {
                    processEvent();

                }
            }
        }

        private void processEvent() {
            CommonEventObject event;
            synchronized (eventList) {
                event = (CommonEventObject) eventList.firstElement();
                eventList.remove(event);
            }
            String type = event.getEventType();
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, new StringBuffer().append(
                                                                   "processing event of type ").append(type).toString());
            }
            List list = getListeners(type);
            // With no listener list for this type, the event is dropped and no handler is looked
            // up.
            if (list == null)
                return;
            // get the handler for this event, and let the handler process
            // the event
            EventHandler handler = EventInfrastructure.getEventInfrastructure()
                .getEventHandler(type);

            // With no handler registered for this type, the event is dropped too.
            if (handler != null)
                handler.processEvent(event, list);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "done processing event  ");
            }
        }

        /**
         * Returns a new list of the live listeners. Entries whose referent was collected are
         * removed from the stored list along the way.
         */
        private List getListeners(String key) {
            List list = m_eventListeners.get(key);
            if (list == null)
                return null;

            // the store changes this list while synchronized on it
            synchronized (list) {
                Iterator listIterator = list.iterator();
                WeakComparableReference referenceWrapper;
                ArrayList listeners = new ArrayList();
                Object referent;

                while (listIterator.hasNext()) {
                    referenceWrapper = (WeakComparableReference) listIterator.next();
                    referent = referenceWrapper.get();
                    if (referent == null) { // listener has been garbage collected
                        listIterator.remove();
                    }
                    else {
                        // The copy holds strong references, so these listeners stay reachable while
                        // the handler runs.
                        listeners.add(referent); // add the listener to the list
                    }
                }
                return listeners;
            }
        }
    }
}
