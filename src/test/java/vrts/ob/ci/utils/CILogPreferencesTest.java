/*
 * Builds CILogPreferences and hands them to VEALogManager.getLogger, then checks the handlers and
 * levels on the logger it returns. Each test runs with user.home set to a temporary folder, so the
 * log file lands in that folder. The cleanup removes and closes the handlers on the logger the
 * test obtained.
 */
package vrts.ob.ci.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.ci.utils.logging.VEALogManager;

public class CILogPreferencesTest
{
    /**
     * The folder becomes user.home for each test and is deleted after it.
     */
    @Rule
    public TemporaryFolder m_home = new TemporaryFolder();

    private String m_userHome;
    private Logger m_logger;

    @Before
    public void setHome()
    {
        // The real home is kept here so restore can put it back.
        m_userHome = System.getProperty("user.home");
        System.setProperty("user.home", m_home.getRoot().getPath());
    }

    @After
    public void restore()
    {
        // The home is restored first, so a test that fails before m_logger is set still leaves
        // user.home as it found it.
        System.setProperty("user.home", m_userHome);
        if(m_logger != null)
        {
            Handler[] handlers = m_logger.getHandlers();
            for(int i = 0; i < handlers.length; i++)
            {
                // Closing each handler after removing it releases the file the FileHandler holds
                // open.
                m_logger.removeHandler(handlers[i]);
                handlers[i].close();
            }
        }
    }

    /**
     * Returns the first handler on the logger that is an instance of the type, or null when there
     * is none.
     */
    private static Handler handler(Logger logger, Class type)
    {
        Handler[] handlers = logger.getHandlers();
        for(int i = 0; i < handlers.length; i++)
        {
            if(type.isInstance(handlers[i]))
                return handlers[i];
        }
        return null;
    }

    @Test
    public void settingsReachTheLoggersHandlers() throws Exception
    {
        CILogPreferences prefs = new CILogPreferences();
        prefs.setLogParams(1, Level.FINE, "TestLog.txt");
        prefs.logToConsole(Level.WARNING);
        prefs.logToMemory(Level.FINER);
        // a second file setting keeps the first one's file
        prefs.setLogParams(1, Level.INFO, "OtherLog.txt");
        // The logger is asked for by name, and the same name is requested again at the end of the
        // test.
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.test.prefs", prefs);

        assertEquals(Level.FINE, handler(m_logger, FileHandler.class).getLevel());
        assertEquals(Level.WARNING, handler(m_logger, ConsoleHandler.class).getLevel());
        assertEquals(Level.FINER, handler(m_logger, MemoryHandler.class).getLevel());
        // FINER, the finest of the three handler levels (FINE, WARNING and FINER), is also the
        // logger's own level, so no handler is starved of records.
        assertEquals(Level.FINER, m_logger.getLevel());
        assertFalse(m_logger.getUseParentHandlers());

        m_logger.fine("fine detail");
        // Flushing writes the buffered record to disk before the file is read.
        handler(m_logger, FileHandler.class).flush();
        // The file sits under .VRTSob/log in the temporary home and carries a .0 suffix.
        File log = new File(m_home.getRoot(), ".VRTSob/log/TestLog.txt.0");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("fine detail"));

        // a second call with the same settings adds nothing
        assertEquals(3, VEALogManager.getInstance().getLogger("vrts.ob.ci.test.prefs", prefs).getHandlers().length);
    }

    @Test
    public void offChangesNothing()
    {
        CILogPreferences prefs = new CILogPreferences();
        // Level OFF with a null file name records no file settings, and getFileHandlerInfo stays
        // null.
        prefs.setLogParams(1, Level.OFF, null);
        prefs.logToConsole(Level.OFF);
        prefs.logToMemory(Level.OFF);
        assertNull(prefs.getFileHandlerInfo());
        assertNull(prefs.getConsoleHandlerInfo());
        assertNull(prefs.getMemoryHandlerInfo());
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.test.off", prefs);
        // With no handler infos the logger gets no handlers, and it does not log even SEVERE.
        assertEquals(0, m_logger.getHandlers().length);
        assertFalse(m_logger.isLoggable(Level.SEVERE));
    }
}
