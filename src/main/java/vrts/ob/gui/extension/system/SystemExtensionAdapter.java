package vrts.ob.gui.extension.system;

import java.util.HashMap;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;

/**
 * Adapter class for system extensions.
 */

public class SystemExtensionAdapter implements ISystemExtension {

    /**
     * Returns the status of the service identified by the type of the
     * extension.
     * 
     */
    public int getStatus(HashMap param) {
        // Fixed status that never reads the map, so any map, including null, gives 1.
        return 1;
    }

    /**
     * Invoked on a remote extension so that it can be updated.
     * 
     */
    public int processUpdate(HashMap message) {
        // Fixed result that never reads the message, so any input, including null, gives 1.
        return 1;
    }

    /**
     * Initialize this extension.
     * 
     */
    public void init(Environment environment) {
        ;
    }

    /**
     * Perform a shutdown of resources used by the extension.
     * 
     */
    public void shutdown() {
        ;
    }

    /**
     * Returns the id of this extension, which is its class name.
     * 
     */
    public String getId() {
        // Each subclass gets a distinct id without overriding, but all instances of one class
        // share the same id.
        return this.getClass().getName();
    }

    /**
     * Obtain a set of run-time properties for the extension type.
     * 
     */
    public PropertySet getCapabilities() {
        // Null means no capabilities, so callers must accept a null set.
        return null;
    }
}
