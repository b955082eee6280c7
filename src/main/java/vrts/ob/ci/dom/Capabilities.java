package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;

/**
 * What a server told about itself at logon: its version, root agent id and ping token. On the
 * wire the properties "Version", "RootAgentId" and "PingToken" of the logon reply.
 */
public class Capabilities
{
    protected long   m_version;
    protected GUID   m_rootAgentId;
    protected Uint32 m_pingToken = new Uint32(0);

    public void unmarshall(PropertySet propertySet)
    {
        m_version = ((Uint32)propertySet.getProperty("Version").getValue()).longValue();
        Property rootId = propertySet.getProperty("RootAgentId");
        m_rootAgentId = (rootId == null) ? null : (GUID)rootId.getValue();
        Property pingToken = propertySet.getProperty("PingToken");
        if(pingToken != null)
            m_pingToken = (Uint32)pingToken.getValue();
    }

    public long getVersion()
    {
        return m_version;
    }

    public GUID getRootAgentId()
    {
        return m_rootAgentId;
    }

    public Uint32 getPingToken()
    {
        return m_pingToken;
    }
}
