package vrts.ob.ci.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Debug trace of the connection interface, written to its log. Callers test Debug.debug before
 * writing; it is on when the system property vrts.ob.ci.debug is "true", which also logs to the
 * console.
 */
public class Debug
{
    public static boolean debug = Boolean.getBoolean("vrts.ob.ci.debug");

    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        if(debug)
            logPref.logToConsole(Level.INFO);
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    public static void write(Object source, String message)
    {
        if(m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, source.getClass().getName() + ": " + message);
    }

    public static void write(Object source, Throwable exception)
    {
        if(m_logger.isLoggable(Level.WARNING))
            m_logger.log(Level.WARNING, source.getClass().getName() + ": " + exception, exception);
    }

    public static void write(Level level, String message)
    {
        if(m_logger.isLoggable(level))
            m_logger.log(level, message);
    }
}
