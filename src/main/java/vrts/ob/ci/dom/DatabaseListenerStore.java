/*
 * Pairs a listener with the event id it registered for; both are set once in the constructor and
 * are only read after that.
 */
package vrts.ob.ci.dom;

/**
 * A listener and the event id it registered for.
 */
public class DatabaseListenerStore
{
    private IDatabaseListener m_listener;
    private String            m_eventId;

    public DatabaseListenerStore(IDatabaseListener listener, String eventId)
    {
        m_listener = listener;
        m_eventId  = eventId;
    }

    public IDatabaseListener getDatabaseListener()
    {
        return m_listener;
    }

    public String getEventID()
    {
        return m_eventId;
    }
}
