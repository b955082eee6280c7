/*
 * Writes diagnostic messages at WARNING level to the logger named vrts.ob.ci.utils, which the
 * static initializer obtains once with the shared CILogPreferences.
 */
package vrts.ob.ci.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Diagnostic messages of the CI layer, written to its log.
 */
public class Diagnostic
{
    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    public static void write(String message)
    {
        // A message is dropped when that logger is not enabled for WARNING.
        if(m_logger.isLoggable(Level.WARNING))
            m_logger.log(Level.WARNING, message);
    }
}
