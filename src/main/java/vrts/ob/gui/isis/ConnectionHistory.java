package vrts.ob.gui.isis;

import java.util.Vector;

import vrts.ob.common.profiles.ConnectionInformation;

/**
 * The hosts connected to since the console started, with the identity used, newest last.
 */
public class ConnectionHistory {

    private Vector m_connections = new Vector();

    public void addConnection(ConnectionInformation info) {
        for (int i = 0; i < m_connections.size(); i++) {
            if (((ConnectionInformation) m_connections.elementAt(i)).getHost().equalsIgnoreCase(info.getHost())) {
                m_connections.removeElementAt(i);
                break;
            }
        }
        m_connections.addElement(info);
    }

    /**
     * The host names, newest first.
     */
    public Vector getHosts() {
        Vector hosts = new Vector();
        for (int i = m_connections.size() - 1; i >= 0; i--) {
            hosts.addElement(((ConnectionInformation) m_connections.elementAt(i)).getHost());
        }
        return hosts;
    }
}
