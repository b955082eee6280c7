package vrts.ob.gui.utils;

import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.connection.IConnectionHandler;

/**
 * Helpers for the connections' containers.
 */
public class DatabaseUtility {

    /**
     * The name the host gives itself; the name the user connected to when it gives none.
     */
    public static String getDisplayName(IConnectionHandler handler) {
        try {
            String name = handler.getContainer().getDisplayName();
            if (name != null && name.length() > 0) {
                return name;
            }
        } catch (XError e) {
            Debug.write(e);
        }
        return handler.getServerName();
    }
}
