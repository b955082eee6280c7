package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.PropertySet;

/**
 * An event the server reported. On the wire the property "EventId" of a pushed packet, with the
 * event's other properties beside it.
 */
public class EventNotification
{
    private PropertySet m_data;

    public EventNotification(PropertySet data)
    {
        m_data = data;
    }

    public String getEventId()
    {
        return m_data.getProperty("EventId").getValue().toString();
    }
}
