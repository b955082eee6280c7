package vrts.ob.gui.core.connection;

import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;

/**
 * A connection of the console to a host: its container, the objects shown for it at the top of
 * the tree and the client extensions loaded for it.
 */
public interface IConnectionHandler {

    public IContainer getContainer();

    /**
     * The host name the user connected to.
     */
    public String getServerName();

    /**
     * The host's system objects, shown under the tree's root.
     */
    public IData[] getInitialDataNodes();

    /**
     * The client extensions loaded for the connection (IExtension).
     */
    public Vector getExtensions();

    /**
     * Shuts the extensions down and releases the connection.
     */
    public void disconnect() throws XError;
}
