package vrts.ob.common.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is to be responsible for all actions used for ensuring 
 * thread-safety of the hashmap used for storing listeners to any type of event.
 * 
 *  Listeners are kept as weak references in one list per event key; changes
 *  to such a list are synchronized on the list itself.
 * 
 */
public class EventListenerStore {
    
    private HashMap m_listenerCollection;
           
    
    public EventListenerStore() {
        m_listenerCollection = new HashMap();
    }

    /**
     * A listener already registered for the key, equal by its referent, is not added twice.
     */
    void addListener(Object listener, String key) {
        WeakComparableReference referenceWrapper = 
            new WeakComparableReference(listener);
        List listenerListForKey;
        // looked up and started under the map's lock, so one list is kept per key
        synchronized (m_listenerCollection) {
            listenerListForKey = (List)m_listenerCollection.get(key);
            if (listenerListForKey == null) {
                listenerListForKey = new ArrayList();
                m_listenerCollection.put(key, listenerListForKey);
            }
        }
        synchronized (listenerListForKey) {
            if (listenerListForKey.contains(referenceWrapper)) {
               return;
            }
            listenerListForKey.add(referenceWrapper);
            // Size 1 means this list was just started or had been emptied. In either case it is
            // put into the map, and putting the same list again does no harm.
            if(listenerListForKey.size() == 1){
                synchronized (m_listenerCollection) {
                    m_listenerCollection.put(key, listenerListForKey);
                }
                //add a new list of listeners for this event key
            }
        }

    }

    void removeListener(Object listener, String key) {
        // A new wrapper still matches the stored one, because equality compares referents.
        WeakComparableReference referenceWrapper = new WeakComparableReference(
                                                                               listener);
        

        List sList = get(key);
        if (sList == null) {
            return;
        }
        synchronized (sList) {
            sList.remove(referenceWrapper);
        }
    }

    void shutdown() {
        m_listenerCollection.clear();
    }
    
    /**
     * Returns the stored list itself, not a copy. Changes to it are made while synchronized on the
     * list.
     */
    public List get(Object key) {
        synchronized (m_listenerCollection) {
            List sList = (List) m_listenerCollection.get(key);
            if (sList == null) {
                return null;
            } else {
                return sList;
            }
        }
    }
}
