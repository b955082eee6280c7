package vrts.ob.ci.utils.scheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

//DO NOT INTERNATIONALIZE

/**
 * This class represents threads spawned for processing jobs.
 * In run() method, thread points to a schedulable object and it starts
 * executing it in its own context by calling schedule() method. It
 * goes till there are processing jobs present in the job queue.
 * When there are no more jobs, then it goes onto a waiting
 * state.Thread gets the notification after a timer wakes up and it
 * starts processing the jobs .
 *
 */

public class SchedulerThread extends Thread {

    private volatile ThreadGroup m_parentGroup;
    private volatile boolean m_toStop = false;
    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = 
        VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);      
    }

    /**
     * A null group leaves the thread unstarted.
     */
    public SchedulerThread(ThreadGroup parentGroup){
        if(null != parentGroup){
            m_parentGroup = parentGroup;
            start();
        }
    }

    public void run(){

        ISchedulable schedulableObj = null;
        SchedulableInfo si = null;
        Object id = null;

        while(true)
        {

            // The stop check is repeated before fetching, after each job, before waiting and after
            // waking, because shutdown() runs on another thread and can land at any of these
            // points.
            if((m_parentGroup == null) ||
			(m_toStop)) {

                if(m_logger.isLoggable(Level.FINE))
                {
                    m_logger.log(Level.FINE,
                    "Stopping the processing jobs.");
                }
                m_toStop = true;
                m_parentGroup = null;
            }
            else
            {
                if(null != m_parentGroup){
                    si = m_parentGroup.getNext();
                }

                //if there are jobs attached schedule the job
                if(null != si){
                    schedulableObj = si.getSchedulable();
                    id = si.getID();
                    // Runs outside the group's lock, so other threads can fetch jobs at the same
                    // time. A runtime exception thrown here is logged and the thread goes on.
                    try
                    {
                        schedulableObj.schedule(id);
                    }
                    catch( RuntimeException ex )
                    {
                        if(m_logger.isLoggable(Level.SEVERE))
                        {
                            m_logger.log(Level.SEVERE,"Exception ",ex);
                        }
                    }

                    //now set the schedulable and id for null
                    id = null;
                    schedulableObj = null;

                    if((m_parentGroup == null) ||
					(m_toStop))
                    {
                        if(m_logger.isLoggable(Level.FINE))
                        {
                            m_logger.log(Level.FINE,
                            "After schedule call.");
                            m_logger.log(Level.FINE,
                            "Terminating the scheduler thread.");
                        }
                        m_toStop = true;
                        m_parentGroup = null;
                    }
                    else
                    {
                        // While jobs remain, the thread goes straight to the next one without
                        // waiting.
                        continue;
                    }
                }
            }

            ThreadGroup parentGroup = m_parentGroup;
            if((parentGroup == null) ||
			(m_toStop))
            {
                if(m_logger.isLoggable(Level.FINE))
                {
                    m_logger.log(Level.FINE,"Before wait call.");
                    m_logger.log(Level.FINE,
                    "Terminating the scheduler thread.");
                }
                m_toStop = true;
                m_parentGroup = null;
                return;
            }

            //release the processor and wait for more time
            synchronized( parentGroup ){
                try
                {
                    // A job attached since getNext() returned null runs now; a poller group
                    // catches up on its next tick. A shutdown() that notified before this lock was
                    // taken has already set m_toStop.
                    if(!m_toStop && (null != m_parentGroup) && ((m_parentGroup instanceof PollerThreadGroup) ||
                        m_parentGroup.getSchedulableObjects().isEmpty()))
                    {
                        m_parentGroup.wait();
                    }
                }
                catch( InterruptedException ex )
                {
                    if(m_logger.isLoggable(Level.SEVERE))
                    {
                        m_logger.log(Level.SEVERE,
                        "InterruptedException",ex);
                    }


                }catch( Throwable ex ){
                    if(m_logger.isLoggable(Level.SEVERE))
                    {
                        m_logger.log(Level.SEVERE,
                        "IllegalMonitorStateException",ex);
                    }
                }
            }

            if((m_parentGroup == null) ||
			(m_toStop)) {
                break;
            }

        }
        if(m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE,"After wait call.");
            m_logger.log(Level.FINE,
            "Terminating the scheduler thread.");
        }
        m_toStop = true;
        m_parentGroup = null;
    }

    /**
     * Sets the flag before waking the waiting thread, so the woken thread stops. A thread inside
     * schedule() finishes that job first.
     */
    protected void shutdown()
    {
        if(m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE,"Shutting down the SchedulerThread.");
        }
        m_toStop = true;
        synchronized( m_parentGroup )
        {
            m_parentGroup.notifyAll();
        }
        m_parentGroup = null;
        if(m_logger.isLoggable(Level.INFO))
        {
            m_logger.log(Level.INFO,"Shut down the SchedulerThread.");
        }
    }
}
