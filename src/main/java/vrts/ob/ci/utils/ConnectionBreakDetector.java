/*
 * A CITimer built with the same period as the UDPPing calls notifyTimerTick once each period. Each
 * tick walks the database manager's database list and sets aside any database that UDPPing does
 * not ping. It then compares the time since that database's last ping answer with MISSED_PINGS
 * periods and breaks the connection once the answer is older than that. The ping, the timer and
 * the age check all share the single frequency value. shutdown stops the timer and then the ping.
 */
package vrts.ob.ci.utils;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;

/**
 * Keeps the connected servers pinged through UDPPing and breaks the connection of a pinged server
 * that has not answered for MISSED_PINGS ping periods.
 */
public class ConnectionBreakDetector implements ITimer
{
    private static final int MISSED_PINGS = 3;

    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    private UDPPing m_ping;
    private int     m_frequency;
    private CITimer m_timer;

    public ConnectionBreakDetector()
    {
        // The period comes from the system property vrts.ob.ci.ping.interval, or
        // UDPPing.DEFAULT_PING_DURATION when that property is not set; notifyTimerTick compares it
        // with differences of System.currentTimeMillis.
        this(Integer.getInteger("vrts.ob.ci.ping.interval", UDPPing.DEFAULT_PING_DURATION).intValue());
    }

    public ConnectionBreakDetector(int frequency)
    {
        m_ping = new UDPPing(frequency);
        m_frequency = frequency;
        m_timer = new CITimer(frequency, this);
    }

    /**
     * Breaks, with notice to its listeners, the connection of each database UDPPing pings (a
     * connected server on the ping port with a ping token) whose last answer is too old.
     */
    public void notifyTimerTick()
    {
        try
        {
            CIDatabaseManager dbManager = (CIDatabaseManager)DatabaseManager.getInstance();
            Vector databases = dbManager.getDatabaseList();
            long now = System.currentTimeMillis();
            for(int i = 0; i < databases.size(); i++)
            {
                Database database = (Database)databases.elementAt(i);
                Connection connection = database.getConnectionObject();
                // The null check comes first, so getConnectionPort is never called on a missing
                // connection; a ping token of 0 marks a server that is not pinged.
                if(connection == null || !database.isConnectedToServer()
                   || connection.getConnectionPort() != UDPPing.UDP_PING_PORT
                   || connection.getServerCapabilities().getPingToken().longValue() == 0)
                    continue;
                // For example, with a frequency of 5000 the limit is 15000, so a database that
                // last answered 16000 ms ago is broken. Casting to long makes the multiplication
                // long.
                if(now - database.getLastPingedTime() > MISSED_PINGS * (long)m_frequency)
                {
                    if(m_logger.isLoggable(Level.WARNING))
                        m_logger.log(Level.WARNING, "No ping answer from " + database.getServerName());
                    database.setAlive(false);
                    dbManager.breakConnection(database, true);
                }
            }
        }
        catch(Throwable t)
        {
            if(m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Connection break detection failed", t);
        }
    }

    public void shutdown()
    {
        m_timer.kill();
        m_ping.shutdown();
    }
}
