package vrts.ob.gui.isis;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.skin.DisconnectAction;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * The console's skin: the open connections, the history of connected hosts, the tree of hosts
 * and their objects, and the Disconnect, Refresh and Rescan actions, usable while a connection
 * is open.
 */
public class ISISSkin {

    public ConnectionHistory m_history = new ConnectionHistory();
    /** the open connections (IConnectionHandler) */
    public Vector m_activeConnections = new Vector();
    public DisconnectAction m_disconnectAction = new DisconnectAction();
    public RefreshAction m_refreshAction = new RefreshAction();
    public RescanAction m_rescanAction = new RescanAction();

    private ISISTreeNode m_root = new ISISTreeNode(new GUIObject("Private_Root_Root"));
    private DefaultTreeModel m_treeModel = new DefaultTreeModel(m_root);
    private ISISTreeNode m_selectedNode;
    private Runnable m_viewUpdater;

    /**
     * The skin has no About box of its own; the standard one is shown.
     */
    public JPanel getAboutBox() {
        return null;
    }

    public DefaultTreeModel getTreeModel() {
        return m_treeModel;
    }

    /**
     * The main window tells the skin the node selected in its tree and how to show it anew.
     */
    public void setSelection(ISISTreeNode node, Runnable viewUpdater) {
        m_selectedNode = node;
        m_viewUpdater = viewUpdater;
    }

    /**
     * A connection was made: its extensions are loaded and its system objects join the tree.
     */
    public void addConnection(IConnectionHandler handler) {
        m_activeConnections.addElement(handler);
        handler.getExtensions().addAll(Integrator.loadExtensions(handler.getContainer()));
        IData[] nodes = handler.getInitialDataNodes();
        for (int i = 0; i < nodes.length; i++) {
            m_treeModel.insertNodeInto(new ISISTreeNode(nodes[i]), m_root, m_root.getChildCount());
        }
        updateActions();
    }

    /**
     * Takes the connection out of the open ones and its nodes out of the tree; the views show
     * what is left.
     */
    public void containerDisconnected(IConnectionHandler handler, IData[] nodes) {
        m_activeConnections.removeElement(handler);
        for (int i = m_root.getChildCount() - 1; i >= 0; i--) {
            ISISTreeNode node = (ISISTreeNode) m_root.getChildAt(i);
            for (int j = 0; j < nodes.length; j++) {
                if (isSameObject(node.getDataObject(), nodes[j])) {
                    m_treeModel.removeNodeFromParent(node);
                    break;
                }
            }
        }
        updateActions();
        if (m_viewUpdater != null) {
            m_viewUpdater.run();
        }
    }

    /**
     * Closes the connection and takes it out of the tree.
     */
    public void disconnect(IConnectionHandler handler) throws XError {
        try {
            handler.disconnect();
        } finally {
            EventHelper.fireContainerDisconnected(this, handler.getContainer(), handler.getInitialDataNodes(), handler);
        }
    }

    /**
     * File > Disconnect: the host of the selected node; else the only connection; else the one
     * the user picks.
     */
    public void disconnectSelected() {
        IConnectionHandler handler = getSelectedConnection();
        if (handler == null && m_activeConnections.size() == 1) {
            handler = (IConnectionHandler) m_activeConnections.firstElement();
        }
        if (handler == null && m_activeConnections.size() > 1) {
            Object[] names = new Object[m_activeConnections.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = DatabaseUtility.getDisplayName((IConnectionHandler) m_activeConnections.elementAt(i));
            }
            Object name = JOptionPane.showInputDialog(Environment.getParentFrame(),
                    ISISUtility.getLocalString("LABEL.DISCONNECT_HOST"), ISISUtility.getLocalString("MENU.DISCONNECT"),
                    JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
            for (int i = 0; name != null && i < names.length; i++) {
                if (name.equals(names[i])) {
                    handler = (IConnectionHandler) m_activeConnections.elementAt(i);
                }
            }
        }
        if (handler == null) {
            return;
        }
        try {
            disconnect(handler);
        } catch (XError e) {
            XErrorHelper.processXError(ISISUtility.getLocalString("ERRMSG.IMPLICITDISCONNECT1"), e);
        }
    }

    /**
     * The connection of the selected node's host; null for the root or a broken host.
     */
    private IConnectionHandler getSelectedConnection() {
        if (m_selectedNode == null || m_selectedNode.getDataObject() instanceof GUIObject) {
            return null;
        }
        return ISISUtility.getConnectionData(m_selectedNode.getDataObject().getParentContainer());
    }

    /**
     * The host's connection broke: its extensions are shut down and its nodes stay in the tree,
     * shown as disconnected.
     */
    public void connectionBroken(IConnectionHandler handler) {
        if (!m_activeConnections.removeElement(handler)) {
            return;
        }
        Integrator.shutdown(handler.getExtensions());
        IData[] nodes = handler.getInitialDataNodes();
        for (int i = 0; i < m_root.getChildCount(); i++) {
            ISISTreeNode node = (ISISTreeNode) m_root.getChildAt(i);
            for (int j = 0; j < nodes.length; j++) {
                if (isSameObject(node.getDataObject(), nodes[j])) {
                    node.setDisconnected();
                    m_treeModel.nodeStructureChanged(node);
                }
            }
        }
        updateActions();
        if (m_viewUpdater != null) {
            m_viewUpdater.run();
        }
    }

    /**
     * Refresh: the selected node's children are read anew; rescan: the whole tree of its host.
     * Then the views are shown anew.
     */
    public void refresh(boolean rescan) {
        ISISTreeNode node = m_selectedNode;
        if (node == null) {
            node = m_root;
        }
        if (rescan) {
            while (node.getParent() != null && node.getParent() != m_root) {
                node = (ISISTreeNode) node.getParent();
            }
        }
        if (node == m_root) {
            for (int i = 0; i < m_root.getChildCount(); i++) {
                reload((ISISTreeNode) m_root.getChildAt(i));
            }
        } else {
            reload(node);
        }
        if (m_viewUpdater != null) {
            m_viewUpdater.run();
        }
    }

    /**
     * The agent changed an object: its nodes show its current children, name and icon; the
     * nodes of a deleted object leave the tree.
     */
    public void objectChanged(ChangeNotification notification) {
        Vector changed = new Vector();
        for (Enumeration e = m_root.breadthFirstEnumeration(); e.hasMoreElements();) {
            ISISTreeNode node = (ISISTreeNode) e.nextElement();
            if (node != m_root && notification.getObjectId().equals(node.getDataObject().getId())) {
                changed.addElement(node);
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            ISISTreeNode node = (ISISTreeNode) changed.elementAt(i);
            if (notification.getIntegerNotificationType() == ChangeNotification.OBJECT_DELETED) {
                m_treeModel.removeNodeFromParent(node);
            } else {
                reload(node);
            }
        }
        if (changed.contains(m_selectedNode) && m_viewUpdater != null) {
            m_viewUpdater.run();
        }
    }

    private void reload(ISISTreeNode node) {
        node.reload();
        m_treeModel.nodeStructureChanged(node);
    }

    /**
     * A node's object may have been taken anew from its container since the connection gave it.
     */
    private static boolean isSameObject(IData a, IData b) {
        return a == b || (a.getParentContainer() == b.getParentContainer() && a.getId().equals(b.getId()));
    }

    private void updateActions() {
        boolean connected = !m_activeConnections.isEmpty();
        m_disconnectAction.setEnabled(connected);
        m_refreshAction.setEnabled(connected);
        m_rescanAction.setEnabled(connected);
    }

    /**
     * Closes every connection, on exit.
     */
    public void shutdown() {
        while (!m_activeConnections.isEmpty()) {
            try {
                disconnect((IConnectionHandler) m_activeConnections.firstElement());
            } catch (XError e) {
                Debug.write(e);
            }
        }
    }
}
