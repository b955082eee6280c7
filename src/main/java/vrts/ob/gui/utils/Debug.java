/*
 * Routes trace messages and throwables to one shared logger named "vrts.ob.gui", at FINE level.
 */
package vrts.ob.gui.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Trace output of the console, written to its log at FINE level.
 */
public class Debug {

    private static Logger m_logger = null;

    private static Logger getLogger() {
        // The logger is fetched on the first write and kept for all later writes.
        if (m_logger == null) {
            m_logger = VEALogManager.getInstance().getLogger("vrts.ob.gui");
        }
        return m_logger;
    }

    public static void write(String message) {
        getLogger().log(Level.FINE, message);
    }

    public static void write(Throwable t) {
        // The message is the throwable's toString, and the throwable itself is attached so its
        // stack trace is logged.
        getLogger().log(Level.FINE, String.valueOf(t), t);
    }
}
