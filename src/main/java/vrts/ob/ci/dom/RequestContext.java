package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;

/**
 * Context of a request sent through a database: the agent it is meant for.
 */
public class RequestContext
{
    private GUID m_agentId;

    public RequestContext(GUID agentId)
    {
        m_agentId = agentId;
    }

    public GUID getAgentId()
    {
        return m_agentId;
    }
}
