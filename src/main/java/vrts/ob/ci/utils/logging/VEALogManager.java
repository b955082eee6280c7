package vrts.ob.ci.utils.logging;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;
import java.util.logging.SimpleFormatter;

/**
 * Hands out java.util.logging loggers set up from logging preferences. Each call with
 * preferences brings the logger's file, console and memory handlers in line with them; a
 * logger logs only through those handlers, so one whose preferences name none is silent.
 */
public class VEALogManager
{
    private static VEALogManager m_instance = null;

    /**
     * File handlers log to the named file and one older file: "DebugLog.txt" gives
     * "DebugLog.txt.0" and "DebugLog.txt.1".
     */
    private static final int FILE_COUNT = 2;

    /**
     * Logger to a Hashtable of handler type (Integer) to the HandlerInfo in use. Holding the
     * logger here keeps it, and its set-up, from being collected.
     */
    private Hashtable m_loggerSettings = new Hashtable();

    /**
     * HandlerInfo to the handler made from it, so loggers sharing preferences share one file.
     */
    private Hashtable m_handlers = new Hashtable();

    private VEALogManager()
    {
    }

    public static synchronized VEALogManager getInstance()
    {
        if(m_instance == null)
            m_instance = new VEALogManager();
        return m_instance;
    }

    public Logger getLogger(String name)
    {
        return Logger.getLogger(name);
    }

    public synchronized Logger getLogger(String name, ILogPreferences logPref)
    {
        Logger logger = Logger.getLogger(name);
        if(logPref == null)
            return logger;

        Hashtable settings = (Hashtable)m_loggerSettings.get(logger);
        if(settings == null)
        {
            settings = new Hashtable();
            m_loggerSettings.put(logger, settings);
        }
        setHandler(logger, settings, 1, logPref.getFileHandlerInfo(), null);
        setHandler(logger, settings, 2, logPref.getConsoleHandlerInfo(), null);
        setHandler(logger, settings, 3, logPref.getMemoryHandlerInfo(),
                   logPref.getMemoryTargetHandlerInfo());

        // The logger passes on what its most detailed handler takes.
        Level level = Level.OFF;
        Enumeration e = settings.elements();
        while(e.hasMoreElements())
        {
            Level handlerLevel = ((HandlerInfo)e.nextElement()).getLevel();
            if(handlerLevel.intValue() < level.intValue())
                level = handlerLevel;
        }
        logger.setLevel(level);
        logger.setUseParentHandlers(false);
        return logger;
    }

    /**
     * Replaces the logger's handler of the given type when the preferences hold other settings.
     */
    private void setHandler(Logger logger, Hashtable settings, int type, HandlerInfo info,
                            HandlerInfo targetInfo)
    {
        if((info != null) && !info.isEnabled())
            info = null;
        HandlerInfo current = (HandlerInfo)settings.get(new Integer(type));
        if(current == info)
            return;
        if(current != null)
        {
            logger.removeHandler((Handler)m_handlers.get(current));
            settings.remove(new Integer(type));
        }
        if(info == null)
            return;
        try
        {
            Handler handler = (Handler)m_handlers.get(info);
            if(handler == null)
            {
                if(type == 3)
                    handler = new MemoryHandler(createHandler(targetInfo), info.getSize(),
                                                Level.SEVERE);
                else
                    handler = createHandler(info);
                handler.setLevel(info.getLevel());
                m_handlers.put(info, handler);
            }
            logger.addHandler(handler);
            settings.put(new Integer(type), info);
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Log handler of type " + type + " not created", e);
        }
    }

    /**
     * A file handler (type 1) or a console handler (type 2).
     */
    private Handler createHandler(HandlerInfo info) throws Exception
    {
        Handler handler;
        if(info.getHandlerType() == 1)
        {
            handler = new FileHandler(info.getFileName(), info.getSize(), FILE_COUNT);
            handler.setFormatter(new SimpleFormatter());
        }
        else
            handler = new ConsoleHandler();
        handler.setLevel(info.getLevel());
        return handler;
    }
}
