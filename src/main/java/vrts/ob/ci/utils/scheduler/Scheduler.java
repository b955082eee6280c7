package vrts.ob.ci.utils.scheduler;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Diagnostic;
import vrts.ob.ci.utils.logging.VEALogManager;

//DO NOT INTERNALIZE

/**
 * This class runs as a singleton.
 *
 */

public class Scheduler{
    /**
     * Built in the static block and rebuilt by getInstance() after shutdown() clears it.
     */
    private static Scheduler INSTANCE;

    private static int  DEFAULT_THREAD_COUNT = 5;
    /**
     * Maps poll rate to thread count. Key 0 holds the thread count of the on-demand group, not a
     * poller rate.
     */
    private static Hashtable THREAD_CONFIG = new Hashtable(1);
    private ThreadGroup m_threadGroup;
    private Hashtable m_pollerThreadGroupList = new Hashtable( 17 );
    private HashMap m_threadGroupList = new HashMap(17);

    private static Logger m_logger;

    static
    {
        // Put a sample configuration entry in the thread
        // configuration table
    	THREAD_CONFIG.put( new Integer(0), new Integer(1));
        
        CILogPreferences logPref = CILogPreferences.getInstance();
        
        
        m_logger =
        
        VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
        // Must come last in the static block, because the constructor reads m_logger and
        // THREAD_CONFIG.
        INSTANCE = new Scheduler();
    }

    /**
     * Initializes thread groups.
     * For dynamic thread group (poll rate 0), the number of threads is taken
     * from the thread configuration table.
     * By default the number of threads are set to DEFAULT_THREAD_COUNT
     *
     */
    private Scheduler()
    {
        if(m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE,
            "Thread group list size: "+THREAD_CONFIG.size());
        }

        Enumeration e = THREAD_CONFIG.keys();
        while(e.hasMoreElements())
        {
            // Create the thread's
            Integer pollrate = (Integer)e.nextElement();

            // Rate 0 is the on-demand group, handled after this loop.
            if( 0 == pollrate.intValue() )
            {
                
                continue;
            }

            Integer noOfThreads = (Integer) THREAD_CONFIG.get( pollrate );
            
            // One poller group is created ahead of time for each configured nonzero rate.
            PollerThreadGroup ptg = new PollerThreadGroup( pollrate.intValue(),
                                                    noOfThreads.intValue() );
            m_pollerThreadGroupList.put( pollrate, ptg );
        }

        // If key 0 is missing, get() returns null and intValue() throws into the generic catch.
        // The finally block still runs after the catch's return, so m_threadGroup is always
        // created, falling back to DEFAULT_THREAD_COUNT.
        int threadCount = DEFAULT_THREAD_COUNT;
        try
        {
            threadCount = ((Integer)THREAD_CONFIG.get(  new Integer(0) )).intValue();
        }
        catch( NoSuchElementException nse )
        {
            
            Diagnostic.write( "Scheduler : no pollrate specified for ThreadGroup." +
                               " Using default : " +
                               DEFAULT_THREAD_COUNT );
            return;
        }
        catch( Exception e1 )
        {
            Diagnostic.write( "Scheduler : no pollrate specified for ThreadGroup." +
                               " Using default : " +
                               DEFAULT_THREAD_COUNT );
            return;
        }
        finally{
            if(m_logger.isLoggable(Level.FINE))
            {
                m_logger.log(Level.FINE,
                "Dynamic thread group is created with: "+
                threadCount+" threads.");
            }
            m_threadGroup = new ThreadGroup( threadCount );
        }
    }

    /**
      * attaches the new schedulable object to the corresponding thread group
      * for the given poll rate.
      *
      */

    public synchronized void attach( ISchedulable schedulableObj, int pollRate, Object id )
    throws Exception
    {
        boolean pollRateMatch = false;
        if( null == schedulableObj )
        {
            // throw an exception
            throw new Exception( "Invalid schedulable object to attach." );
        }

        Enumeration e = m_pollerThreadGroupList.elements();
        while( e.hasMoreElements() )
        {
            PollerThreadGroup ptg = (PollerThreadGroup)e.nextElement();
            //match the poll rate
            if( pollRate == ptg.getPollRate() )
            {
                pollRateMatch = true;
                ptg.attach(schedulableObj,id);
                break;
            }
        }
        // create a poller thread group and attach the schedulable object
        if( !pollRateMatch )
        {
            PollerThreadGroup ptg = new PollerThreadGroup( pollRate,
                                                DEFAULT_THREAD_COUNT );
            m_pollerThreadGroupList.put( new Integer(pollRate), ptg );
            ptg.attach( schedulableObj,id);
        }
    }


    /**
     * attaches the new schedulable object to the ThreadGroup which
     *   supports onDemand processing.
     */

    public synchronized void attach( ISchedulable schedulableObj, Object id )
    throws Exception
    {

        if( null == schedulableObj )
        {
            // throw an exception
            throw new Exception( "Invalid schedulable object to attach." );
        }
        m_threadGroup.attach(schedulableObj, id );
    }

    /**
     * detaches the given object from the list of schedulable objects of the
     *   poller thread group with the given poll rate.
     */

    public synchronized void detach( ISchedulable schedulableObj, 
                                       int pollRate,
                                       Object id )
        throws Exception
    {
        if(m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE,"Detach object:"+schedulableObj+" pollrate:"+pollRate+" ID:"+id);
        }

        boolean pollRateMatch = false;
        if( null == schedulableObj )
        {
            // throw an exception
            throw new Exception( "Invalid object to detach." );
        }
        Enumeration e = m_pollerThreadGroupList.elements();

        //match the poll rate and detach the schedulable object from that
        //group.
        while( e.hasMoreElements() )
        {
            PollerThreadGroup ptg = (PollerThreadGroup)e.nextElement();
            if( pollRate == ptg.getPollRate() )
            {
                pollRateMatch = true;
                ptg.detach(schedulableObj,id);
                break;
            }
        }

        //if no match is found throw an exception
        if(!pollRateMatch)
        {
            throw new Exception( "Invalid poll rate." );
        }
    }


    /**
     * Returns the instance of scheduler
     */

    public static synchronized Scheduler getInstance()
    {
        // After shutdown() sets INSTANCE to null, the next call builds a fresh scheduler with new
        // thread groups.
        if (INSTANCE == null)
        {
            INSTANCE = new Scheduler();
        }
        return INSTANCE;
    }

    /**
     * Creates a dedicated threadGroup, with numThreads threads.
     * It does the following things: 
     * 1) Create a threadGroup.
     * 2) Add the threadGroup to a list of "threadGroupList".
     * 3) Returns the hash code of the threadGroup as its pool id.
     *
     */

    public synchronized int getWorkerPoolId(int numThreads) {
        // Zero or negative means DEFAULT_THREAD_COUNT, 5.
        if (numThreads <= 0) {
            numThreads = DEFAULT_THREAD_COUNT;
        }
        ThreadGroup threadGroup = new ThreadGroup(numThreads);
        // The pool id is the group's hashCode. Callers pass it back to attach(schedulable, id,
        // poolId).
        m_threadGroupList.put(new Integer(threadGroup.hashCode()), 
                              threadGroup);
        return threadGroup.hashCode();
    }

    /**
     * Attaches the new schedulable object to the corresponding 
     * threadGroup and schedulable ID. This method will use the
     * threadGroup ID to get the corresponding threadGroup from
     * the list of threadGroups.
     *
     */

    public synchronized void attach(ISchedulable schedulable, 
                                    Object schedulableId, 
                                    int poolId) throws Exception {

        if (schedulable == null) {
            throw new Exception("Invalid schedulable object to attach.");
        }

        ThreadGroup threadGroup = 
            (ThreadGroup)m_threadGroupList.get(new Integer(poolId));

        if (threadGroup == null) {
            throw new Exception("Invalid pool id to attach.");
        }

        threadGroup.attach(schedulable, schedulableId);

    }

    /**
     * This method cleans up all the threads which were initiated by 
     * the scheduler.
     *
     */

    public synchronized void shutdown() 
    {
        if(m_logger.isLoggable(Level.INFO))
        {
            m_logger.log(Level.INFO,"Shutting down the scheduler.");
        }

        // Order is the on-demand group, then the worker pools, then the poller groups. Errors from
        // each pool are caught so the remaining pools still shut down.
        m_threadGroup.shutdown();

        ThreadGroup threadGroup = null;
        Iterator iterateThreadGroups = m_threadGroupList.values().iterator();
        while (iterateThreadGroups.hasNext()) {
            threadGroup = (ThreadGroup) iterateThreadGroups.next();
            try {
                threadGroup.shutdown();
            } catch(Throwable t) {
            }
        }

        iterateThreadGroups = m_pollerThreadGroupList.values().iterator();
        while (iterateThreadGroups.hasNext()){
            threadGroup = (ThreadGroup)iterateThreadGroups.next();
            try
            {
                threadGroup.shutdown();
            }
            catch( Throwable t )
            {
               if(m_logger.isLoggable(Level.WARNING))
               {
                 m_logger.log(Level.WARNING,"Exception ",t);
               }
            }
        }
        // The tables are nulled, so this instance cannot be reused. Callers must go through
        // getInstance() for a new scheduler.
        m_pollerThreadGroupList.clear();
        m_pollerThreadGroupList = null;

        m_threadGroupList.clear();
        m_threadGroupList = null;

        m_threadGroup = null;
        INSTANCE = null;

        if(m_logger.isLoggable(Level.INFO))
        {
          m_logger.log(Level.INFO,"Shut down the Scheduler.");
        }    
    }

}
