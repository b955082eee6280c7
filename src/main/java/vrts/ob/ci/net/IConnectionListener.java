package vrts.ob.ci.net;

import vrts.ob.ci.dom.PacketData;

/**
 * Receives what a connection hears from its server: unsolicited packets, the connect and the
 * break of the connection.
 */
public interface IConnectionListener
{
    public boolean onReceive(PacketData response);

    public void onConnectionBreak(String serverName, Connection connection);

    public void onConnect(String serverName);
}
