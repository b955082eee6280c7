package vrts.ob.ci.dom.notify;

import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.dom.IDatabaseListener;

/**
 * A node of the event tree: one token of an event id, the listeners registered for the path that
 * ends here and the nodes of the tokens that follow.
 */
public class EventNode
{
    private String m_eventToken;
    private Vector m_listeners = new Vector();
    private Vector m_childNodes = new Vector();

    public EventNode(String eventToken)
    {
        m_eventToken = eventToken;
    }

    public String getEventToken()
    {
        return m_eventToken;
    }

    /**
     * @return the child of that token, null if there is none
     */
    public synchronized EventNode getChildNode(String eventToken)
    {
        Enumeration e = m_childNodes.elements();
        while(e.hasMoreElements())
        {
            EventNode child = (EventNode)e.nextElement();
            if(child.m_eventToken.equals(eventToken))
                return child;
        }
        return null;
    }

    public synchronized void addChildNode(EventNode childNode)
    {
        m_childNodes.addElement(childNode);
    }

    public Vector getChildNodes()
    {
        return m_childNodes;
    }

    public synchronized void addListener(IDatabaseListener listener)
    {
        m_listeners.addElement(listener);
    }

    public synchronized void removeListener(IDatabaseListener listener)
    {
        m_listeners.removeElement(listener);
    }

    public Vector getListeners()
    {
        return m_listeners;
    }

    /**
     * Adds this node's listeners that the vector does not hold yet.
     */
    public synchronized void fillListeners(Vector listeners)
    {
        Enumeration e = m_listeners.elements();
        while(e.hasMoreElements())
        {
            Object listener = e.nextElement();
            if(!listeners.contains(listener))
                listeners.addElement(listener);
        }
    }

    public String toString()
    {
        return m_eventToken;
    }
}
