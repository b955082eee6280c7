package vrts.ob.gui.isis;

import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.ManagerAgentDatabase;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Helpers of the ISIS skin: its strings, the connection and extensions of an object, and the
 * names, icons and children the extensions give to objects.
 */
public class ISISUtility {

    public static String getLocalString(String key) {
        return I18NUtility.getLocalString(key);
    }

    /**
     * The open connection whose container is the given one or the domain container of it; null
     * if there is none.
     */
    public static IConnectionHandler getConnectionData(IContainer container) {
        if (container == null) {
            return null;
        }
        Vector connections = Environment.getCurrentSkinObject().m_activeConnections;
        for (int i = 0; i < connections.size(); i++) {
            IConnectionHandler handler = (IConnectionHandler) connections.elementAt(i);
            if (handler.getContainer() == container || handler.getContainer() == container.getDomainContainer()) {
                return handler;
            }
        }
        return null;
    }

    /**
     * True for the container of a central server (version 33 and up), which routes the agents of
     * its domain.
     */
    public static boolean isCentralServer(IContainer container) {
        return container instanceof ManagerAgentDatabase && container.getVersion() >= 33;
    }

    /**
     * The object of that id; null if the container has none.
     */
    public static IData getObject(IContainer container, VxObjID id) {
        try {
            return container.getObject(id);
        } catch (XError e) {
            Debug.write(e);
            return null;
        }
    }

    /**
     * The object's "State" property as text; "" when it has none.
     */
    public static String getState(IData obj) {
        Property state = (obj == null) ? null : obj.getProperty("State");
        return (state == null) ? "" : String.valueOf(state.getValue());
    }

    /**
     * The extensions loaded for the object's connection; for a node of the console's own, those
     * of every connection.
     */
    public static Vector getExtensions(IData obj) {
        Vector extensions = new Vector();
        Vector connections = Environment.getCurrentSkinObject().m_activeConnections;
        for (int i = 0; i < connections.size(); i++) {
            IConnectionHandler handler = (IConnectionHandler) connections.elementAt(i);
            if (obj instanceof GUIObject || handler == getConnectionData(obj.getParentContainer())) {
                extensions.addAll(handler.getExtensions());
            }
        }
        return extensions;
    }

    /**
     * The children of the object that the extensions leave to be shown.
     */
    public static Vector getChildObjects(IData obj) {
        Vector children;
        try {
            children = obj.getChildren(null);
        } catch (XError e) {
            Debug.write(e);
            return new Vector();
        }
        Vector ids = new Vector();
        for (int i = 0; i < children.size(); i++) {
            ids.addElement(((IData) children.elementAt(i)).getId());
        }
        Vector extensions = getExtensions(obj);
        for (int i = 0; i < extensions.size(); i++) {
            ((IExtension) extensions.elementAt(i)).updateChildVector(obj, ids);
        }
        Vector shown = new Vector();
        for (int i = 0; i < children.size(); i++) {
            if (ids.contains(((IData) children.elementAt(i)).getId())) {
                shown.addElement(children.elementAt(i));
            }
        }
        return shown;
    }

    /**
     * The first name an extension gives the object; else its "Name" property, else its id.
     */
    public static String getName(IData obj) {
        Vector extensions = getExtensions(obj);
        for (int i = 0; i < extensions.size(); i++) {
            ICommon common = ((IExtension) extensions.elementAt(i)).getCommonHandler();
            String name = (common == null) ? null : common.getName(obj);
            if (name != null) {
                return name;
            }
        }
        Property name = obj.getProperty("Name");
        if (name != null) {
            return String.valueOf(name.getValue());
        }
        return String.valueOf(obj.getId());
    }

    /**
     * The icon the extensions give the object: a later extension's icon replaces an earlier one
     * only while that one may be overridden.
     */
    public static ImageIcon getIcon(IData obj) {
        ImageIcon icon = null;
        boolean overrideable = true;
        Vector extensions = getExtensions(obj);
        for (int i = 0; i < extensions.size() && overrideable; i++) {
            ICommon common = ((IExtension) extensions.elementAt(i)).getCommonHandler();
            IIcon handler = (common == null) ? null : common.getIconHandler(obj);
            // a shared handler answers for the object only until the next call
            ImageIcon candidate = (handler == null) ? null : handler.getIcon();
            if (candidate != null) {
                icon = candidate;
                overrideable = handler.isOverrideable();
            }
        }
        return icon;
    }
}
