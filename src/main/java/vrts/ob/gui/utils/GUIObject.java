/*
 * A console-only IData node with no host behind it. A Hashtable holds its GUI properties, seeded
 * with GUI_ID from the constructor. Reads of host data return null or empty values, and every
 * write or dispatch throws an XError. Its children are worked out on each call from the skin's
 * active connections, so the node always mirrors the connections open at that moment.
 */
package vrts.ob.gui.utils;

import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;

/**
 * A node of the console's own, held by no host, e.g. the root of the connected hosts. Its
 * properties for the console ("GUI_ID", ...) are GUI properties; its children are the system
 * objects of the open connections. It has no data of a host and takes no changes.
 */
public class GUIObject implements IData {

    /**
     * Only GUI_ID is put here by this class. getGUIProperty returns null for any other key.
     */
    private Hashtable m_guiProperties = new Hashtable();

    public GUIObject(String guiId) {
        m_guiProperties.put("GUI_ID", guiId);
    }

    public Object getGUIProperty(String key) {
        return m_guiProperties.get(key);
    }

    /**
     * The parent container is null, so ISISUtility.getExtensions tests instanceof GUIObject rather
     * than matching a connection, and gives this node the extensions of every connection.
     */
    public IContainer getParentContainer() { return null; }
    public IContainer getDomainContainer() { return null; }
    public VxObjID getId() { return null; }
    public String getType() { return "GUIObject"; }
    public long getFlags() { return 0; }
    public Provider getCreatorProvider() { return null; }
    /**
     * A new empty set is returned on each call, so anything added to it is lost.
     */
    public PropertySet getProperties() { return new PropertySet(); }
    public Property getProperty(String propertyName) { return null; }
    public Vector getParents(String type) { return new Vector(); }
    public Vector queryInterfaces() { return new Vector(); }
    public Provider getProviderForInterface(GUID interfaceId) { return null; }
    /**
     * Only "GUIObject" matches. For example, isA("VRTS_SystemGroup") is false, so checks for
     * system objects pass over this node.
     */
    public boolean isA(String type) { return getType().equals(type); }
    public Vector getContainedTypes() { return new Vector(); }

    /**
     * The system objects of the open connections, whatever the type asked for.
     */
    public Vector getChildren(String type) {
        Vector children = new Vector();
        // Worked out fresh on each call. Two connections with one system object each give two
        // children, in connection order, while no connections give an empty Vector.
        Vector connections = Environment.getCurrentSkinObject().m_activeConnections;
        for (int i = 0; i < connections.size(); i++) {
            IData[] nodes = ((vrts.ob.gui.core.connection.IConnectionHandler) connections.elementAt(i)).getInitialDataNodes();
            for (int j = 0; j < nodes.length; j++) {
                children.addElement(nodes[j]);
            }
        }
        return children;
    }

    /**
     * Every mutator and dispatch throws a new XError carrying the same code.
     */
    public OperationResponse callDispatch(IOperation operation) throws XError { throw notSupported(); }
    public void setProperty(Property prop) throws XError { throw notSupported(); }
    public void registerInterface(GUID iid, VxObjID objectId) throws XError { throw notSupported(); }
    public void deregisterInterface(GUID iid) throws XError { throw notSupported(); }
    public void addChild(VxObjID objectId) throws XError { throw notSupported(); }
    public void removeChild(VxObjID objectId) throws XError { throw notSupported(); }
    public void addParent(VxObjID objectId) throws XError { throw notSupported(); }
    public void removeParent(VxObjID objectId) throws XError { throw notSupported(); }
    public void setProperties(PropertySet properties) throws XError { throw notSupported(); }

    private static XError notSupported() {
        return new XError(-805306370, false);
    }

    /**
     * Returns the localized "TREE.ROOT" text, whatever GUI_ID was given.
     */
    public String toString() {
        return I18NUtility.getLocalString("TREE.ROOT");
    }
}
