package vrts.ob.gui.isis.connection;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.identity.Identity;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.integration.Integrator;

/**
 * A connection of the console to a host, logged on with the identity the user chose: it hands
 * the identity's user name, password and domain to the connection and hears its break.
 */
public class ConnectionHandler implements IConnectionHandler, IDatabaseListener, IAuthorisable {

    private String m_serverName;
    private Identity m_identity;
    private IContainer m_container;
    private IData[] m_initialNodes = new IData[0];
    private Vector m_extensions = new Vector();
    private Hashtable m_values = new Hashtable();

    public ConnectionHandler(String serverName, Identity identity) {
        m_serverName = serverName;
        m_identity = identity;
    }

    /**
     * Connects and logs on, and reads the host's system objects.
     */
    public void connect() throws XError {
        m_container = DatabaseManager.getInstance().getContainer(m_serverName, this, this);
        if (m_container == null) {
            throw new XError(-805371903, false);
        }
        m_container.registerForEvent(this, "event.vrts.dom.object.*");
        Vector systems = m_container.getObjects("VRTS_SystemGroup");
        m_initialNodes = (IData[]) systems.toArray(new IData[systems.size()]);
    }

    public IContainer getContainer() {
        return m_container;
    }

    public String getServerName() {
        return m_serverName;
    }

    public IData[] getInitialDataNodes() {
        return m_initialNodes;
    }

    public Vector getExtensions() {
        return m_extensions;
    }

    public void disconnect() throws XError {
        Integrator.shutdown(m_extensions);
        m_container.disconnect(this);
    }

    public String getUserName() {
        return (String) m_identity.getAuthenticationInformation("username");
    }

    public String getPasswd() {
        return (String) m_identity.getAuthenticationInformation("password");
    }

    /**
     * The chosen domain is the friendly name of a broker of the agent; the connection sets the
     * "DOMAIN" that name stands for before the log-on.
     */
    public Object getValue(String key) {
        if ("FriendlyName".equals(key) || ("DOMAIN".equals(key) && !m_values.containsKey(key))) {
            return m_identity.getAuthenticationInformation("domain");
        }
        return m_values.get(key);
    }

    public void setValue(String key, Object value) {
        if (value == null) {
            m_values.remove(key);
        } else {
            m_values.put(key, value);
        }
    }

    public void onChange(final ChangeNotification notification) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Environment.getCurrentSkinObject().objectChanged(notification);
            }
        });
    }

    public void onEvent(EventNotification notification) {
    }

    public void onConnectionBreak(IContainer container) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Environment.getCurrentSkinObject().connectionBroken(ConnectionHandler.this);
            }
        });
    }
}
