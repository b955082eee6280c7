package vrts.ob.ci.net;

import vrts.ob.ci.compat30.net.AuthenticationBrokerInfo;
import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;

/**
 * A connection to one server. Subclasses carry the protocol; this class keeps what every
 * connection has: its listener, server name, port, identifier and the server's capabilities.
 */
public abstract class Connection
{
    protected IConnectionListener m_connectionListener;
    protected String              m_serverName;
    protected int                 m_port;
    protected String              m_connectionId;
    protected Capabilities        m_serverCapabilities;
    // The server's authentication brokers, read by prepareLogOn.
    protected AuthenticationBrokerInfo m_brokerInfo;
    // Packets pushed by the server are handed on only once the connect sequence has completed.
    protected boolean             m_connectionComplete = false;

    public Connection(IConnectionListener conListener, String strServer)
    {
        m_connectionListener = conListener;
        m_serverName = strServer;
    }

    public Connection(IConnectionListener conListener, String strServer, int port)
    {
        this(conListener, strServer);
        m_port = port;
    }

    public abstract void connect(IAuthorisable iAuth) throws XError;

    public abstract void disconnect() throws XError;

    public abstract void send(PacketData request) throws XError;

    public abstract Object sendRecv(PacketData request) throws XError;

    public abstract void receive();

    public abstract boolean isConnected();

    public abstract boolean prepareLogOn() throws XError;

    public abstract void deleteCredential(DomainInfo domaininfo, IAuthorisable credential) throws XError;

    public abstract IAuthorisable getAuthInfo();

    public abstract Object getValue(String strFlag);

    public abstract boolean logonToServer(IAuthorisable authorizable) throws XError;

    /**
     * Identifier of this connection; the manager finds a connection's database by it.
     */
    public String getConnectionId()
    {
        return m_connectionId;
    }

    public int getConnectionPort()
    {
        return m_port;
    }

    public Capabilities getServerCapabilities()
    {
        return m_serverCapabilities;
    }

    public AuthenticationBrokerInfo getBrokerInfo()
    {
        return m_brokerInfo;
    }

    public void setConnectionCompleteFlag(boolean complete)
    {
        m_connectionComplete = complete;
    }
}
