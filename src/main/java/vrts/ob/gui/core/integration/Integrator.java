package vrts.ob.gui.core.integration;

import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.utils.Debug;

/**
 * Loads the client extensions a host lists as VRTS_Extension objects: the entry point is the
 * class name of the extension, found on the class path.
 */
public class Integrator {

    public static final String ENTRY_POINT = "EntryPoint";

    /**
     * Creates and initializes the extensions the container lists, in the order it lists them.
     * An extension that cannot be made is left out.
     */
    public static Vector loadExtensions(IContainer container) {
        Vector extensions = new Vector();
        Vector objects;
        try {
            objects = container.getObjects("VRTS_Extension");
        } catch (XError e) {
            Debug.write(e);
            return extensions;
        }
        for (int i = 0; i < objects.size(); i++) {
            Property entry = ((IData) objects.elementAt(i)).getProperty(ENTRY_POINT);
            if (entry == null) {
                continue;
            }
            try {
                Object extension = Class.forName(entry.getValue().toString()).newInstance();
                // a system extension is no client extension
                if (!(extension instanceof IExtension)) {
                    continue;
                }
                ((IExtension) extension).init(new Environment(container));
                extensions.addElement(extension);
            } catch (Throwable t) {
                Debug.write(t);
            }
        }
        return extensions;
    }

    public static void shutdown(Vector extensions) {
        for (int i = 0; i < extensions.size(); i++) {
            try {
                ((IExtension) extensions.elementAt(i)).shutdown();
            } catch (Throwable t) {
                Debug.write(t);
            }
        }
        extensions.removeAllElements();
    }
}
