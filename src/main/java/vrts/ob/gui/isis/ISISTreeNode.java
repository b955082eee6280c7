package vrts.ob.gui.isis;

import java.util.Collections;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.extension.ISISTreeComparator;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.ImageLoader;

/**
 * A node of the main window's tree holding an object of a host (or the console's own root). Its
 * children are read from the host when they are first asked for, filtered and named by the
 * extensions and sorted by ISISTreeComparator.
 */
public class ISISTreeNode extends DefaultMutableTreeNode {

    private boolean m_loaded;
    private boolean m_disconnected;
    private String m_name;
    private Icon m_icon;

    public ISISTreeNode(IData data) {
        super(data);
        // the console adds the root's children itself
        m_loaded = data instanceof GUIObject;
        m_name = (data instanceof GUIObject) ? data.toString() : ISISUtility.getName(data);
        m_icon = (data instanceof GUIObject) ? null : ISISUtility.getIcon(data);
    }

    public IData getDataObject() {
        return (IData) getUserObject();
    }

    public int getChildCount() {
        load();
        return super.getChildCount();
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    private void load() {
        if (m_loaded) {
            return;
        }
        m_loaded = true;
        Vector children = ISISUtility.getChildObjects(getDataObject());
        Vector nodes = new Vector();
        for (int i = 0; i < children.size(); i++) {
            nodes.addElement(new ISISTreeNode((IData) children.elementAt(i)));
        }
        Collections.sort(nodes, new ISISTreeComparator());
        for (int i = 0; i < nodes.size(); i++) {
            add((ISISTreeNode) nodes.elementAt(i));
        }
    }

    /**
     * Drops the children, to be read again, and takes the object (its container may hold a
     * changed one by now), its name and icon anew.
     */
    public void reload() {
        removeAllChildren();
        if (m_disconnected || getDataObject() instanceof GUIObject) {
            return;
        }
        IData current = ISISUtility.getObject(getDataObject().getParentContainer(), getDataObject().getId());
        if (current != null) {
            setUserObject(current);
        }
        m_loaded = false;
        m_name = ISISUtility.getName(getDataObject());
        m_icon = ISISUtility.getIcon(getDataObject());
    }

    /**
     * The host's connection broke: the node stays, without children, shown as disconnected.
     */
    public void setDisconnected() {
        removeAllChildren();
        m_loaded = true;
        m_disconnected = true;
        m_icon = ImageLoader.getImageIcon(getClass(), "VIP_srv_disconnected_16.gif");
    }

    public boolean isDisconnected() {
        return m_disconnected;
    }

    public Icon getIcon() {
        return m_icon;
    }

    public String toString() {
        if (m_disconnected) {
            return m_name + " (" + ISISUtility.getLocalString("STATE.DISCONNECTED") + ")";
        }
        return m_name;
    }
}
