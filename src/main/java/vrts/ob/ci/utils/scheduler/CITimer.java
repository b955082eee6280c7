package vrts.ob.ci.utils.scheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

//DO NOT INTERNATIONALIZE THIS FILE

/**
 * Timer base class. An instance of CITimer starts a thread that executes for
 * specified interval in milliseconds and then notifies the specified class' object.
 * The thread stops execution if target specified is null or it invalid
 * Objects using CITimer class must implement notifyTimerTick to get notified after
 * every 'interval' milliseconds.
 *
 */

public class CITimer extends Thread {
    /**
     * Milliseconds slept between ticks. The default constructor sets -1 and kill() sets it back to
     * -1.
     */
    private int m_Interval;
    private ITimer m_Target;
    private Object m_waitObject;
    private boolean m_paused;

    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger =
        VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
    }

    // Constructors
    public CITimer() {
        // Builds an idle timer. Its thread starts only when set() is called.
        m_Interval = -1;
        m_Target = null;
        m_waitObject = new Object();
        m_paused = false;
    }


    /**
     * This method executes for user specified interval and then notifies the owner
     * of the timer object.
     *
     * @param interval The number of milliseconds between successive notifications.
     * @param target The object that gets notified when the above interval occurs.
     */
    public CITimer(int interval, ITimer target) {
        // A non-positive interval returns before any other field is assigned, so the thread is
        // never started; the wait object exists so that pause, kill, restart and set still work.
        m_waitObject = new Object();
        if(interval <= 0) {
            return;
        }
        m_Interval = interval;
        m_Target = target;
        m_paused = false;
        // Started last so that run() sees every field already assigned.
        start();
    }

    /*
      run() method is where thread execution starts from.
      It runs till the target is set to null (see kill()).
     */
    public void run() {
        while(true)
        {
            try
            {
                // The flag is checked under the same lock that restart() uses to clear it and
                // notify, so a restart cannot slip in between the check and the wait.
                synchronized(m_waitObject)
                {
                    if(m_paused)
                    {
                        if(m_logger.isLoggable(Level.FINE))
                        {
                            m_logger.log(Level.FINE,
                            "paused :going on to wait");
                        }
                        m_waitObject.wait();
                    }
                }

                if(m_logger.isLoggable(Level.FINE))
                {
                    m_logger.log(Level.FINE,
                    "Sleeping for "+ m_Interval+" milliseconds "+getName());
                }
                sleep(m_Interval);
            }
            catch(InterruptedException ex)
            {
                // An interrupt is only logged. The loop then goes on to the target check, so an
                // interrupt gives an early tick.
                if(m_logger.isLoggable(Level.WARNING))         
                {
                    m_logger.log(Level.WARNING,"InterruptedException",ex);
                }
            }
            catch(Exception e)
            {
                if(m_logger.isLoggable(Level.WARNING))
                {
                    m_logger.log(Level.WARNING,"Exception occured: ",e);
                }
            }
            if(m_logger.isLoggable(Level.FINE))
            {
                m_logger.log(Level.FINE,"Waking up after sleeping for "+
                  m_Interval+" milliseconds "+getName());
            }
            // A null target is the stop signal from kill(). It is seen only after the current
            // sleep, up to one interval late.
            ITimer target = m_Target;
            if(null == target)
            {
                return;
            }

            // A pause that arrives during the sleep suppresses that tick.
            if(!m_paused)
            {
                target.notifyTimerTick();
            }
        }
    }

    /**
     * Zero is accepted here, unlike in the constructor, and makes the loop tick with no delay. The
     * thread is started at most once: once run() has returned, Thread.start throws
     * IllegalThreadStateException.
     */
    public boolean set(int interval, ITimer target) {
        if(interval < 0) {
            return false;
        }
        m_Interval = interval;
        m_Target = target;
        if(!isAlive()) {
            start();
        }
        return true;
    }

    /**
     * Only a paused thread is woken. A sleeping thread finishes its sleep before it sees the null
     * target.
     */
    public void kill() {
        m_Interval = -1;
        m_Target = null;
        synchronized(m_waitObject)
        {
          if(m_paused)
          {
        	m_waitObject.notifyAll();
          }  
        }  
    }



    /**
     * Takes effect at the next loop pass. No tick is delivered while the flag is set.
     */
    public void pause()
    {
        if(m_logger.isLoggable(Level.INFO))
        {
            m_logger.log(Level.INFO,"Pausing timer: "+getName());
        }
        synchronized(m_waitObject)
        {
            m_paused = true;
        }
    }


    /**
     * Clears the pause and wakes the waiting loop. The thread itself is not started again.
     */
    public void restart()
    {
        if(m_logger.isLoggable(Level.INFO))
        {
            m_logger.log(Level.INFO,"Restarting timer: "+getName());
        }
        synchronized(m_waitObject)
        {
            m_paused = false;
            m_waitObject.notifyAll();
        }
    }

    public int getInterval() {
        return m_Interval;
    }

    /**
     * Not validated. The new value is used from the next sleep on.
     */
    public void setInterval(int interval) {
        m_Interval = interval;
    }

    public ITimer getTarget() {
        return m_Target;
    }
}
