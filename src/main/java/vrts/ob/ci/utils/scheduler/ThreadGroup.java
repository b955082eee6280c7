/*
 * Hands each attached object to a pool of SchedulerThread workers, which run it once. Attached
 * entries form a FIFO queue. attach wakes the workers waiting on this object's monitor, and each
 * worker removes the head through getNext until the queue is empty and then waits again. shutdown
 * stops the workers and discards both lists.
 */
package vrts.ob.ci.utils.scheduler;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Diagnostic;
import vrts.ob.ci.utils.logging.VEALogManager;

//DO NOT INTERNATIONALIZE THIS FILE

/**
 * This class has a list of schedulable objects. It has a set of
 * threads that process the schedulable objects.
 *
 */

public class ThreadGroup{

  protected static final int DEFAULT_NO_OF_THREADS = 1;
  protected static final int SCHEDUABLEOBJECTS_LIST = 2;

  protected Vector m_schedulerThreadList;
  protected Vector m_schedulableObjects;
  /**
   * The field initializer runs before the constructor body, so the no-arg constructor always
   * starts exactly one worker.
   */
  protected int m_numberOfThreads = DEFAULT_NO_OF_THREADS;

  private static Logger m_logger;

  static
  {
  CILogPreferences logPref = CILogPreferences.getInstance();
  
  m_logger =
    VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
  }


  protected synchronized void addSchedulableObject(ISchedulable schedulableObj,
                                         Object id)
  {
    SchedulableInfo si = new SchedulableInfo(id, schedulableObj);
    m_schedulableObjects.addElement(si);
  }


  public ThreadGroup(){

    m_schedulableObjects = new Vector(SCHEDUABLEOBJECTS_LIST);
    m_schedulerThreadList = new Vector( m_numberOfThreads );
    for(int index = 0;index < m_numberOfThreads;index ++){
      SchedulerThread schedulerThread;
      schedulerThread = new SchedulerThread(this);
      m_schedulerThreadList.addElement(schedulerThread);
    }
  }

  public ThreadGroup(int noOfThreads){
    this();
    // Tops up from the one worker made by this(). For 5 the loop adds 4, giving 5 in total; for 1
    // or less it adds none.
    for(int count = 0; count < noOfThreads - m_numberOfThreads; count++){
      SchedulerThread schedulerThread;
      schedulerThread = new SchedulerThread(this);
      m_schedulerThreadList.addElement(schedulerThread);
    }
    m_numberOfThreads = noOfThreads;
  }


  public synchronized void attach(ISchedulable schedulableObj, Object id)
  {

    //add a schedulable object to the list
    addSchedulableObject(schedulableObj, id);
    // notifyAll needs this monitor, which is held because attach is synchronized. The workers wait
    // on the same monitor.
    notifyTimerTick();
  }

  public synchronized void notifyTimerTick()
  {
    notifyAll();
  }

  /**
   * Synchronized so that two workers never take the same entry.
   */
  public synchronized SchedulableInfo getNext(){

    SchedulableInfo si = null;
    if(m_schedulableObjects.isEmpty()){
      return null;
    }
    try{
      si = (SchedulableInfo)m_schedulableObjects.firstElement();
      m_schedulableObjects.removeElementAt(0);
    }catch(NoSuchElementException exp){
      Diagnostic.write("ThreadGroup:getNext:catch clause - should never reach here");
    }
    return si;
  }

  public Vector getThreadList()
  {
    return m_schedulerThreadList;
  }

  /**
   * Returns the live list. SchedulerThread checks it for emptiness under this group's lock before
   * waiting, so an entry attached meanwhile is not missed.
   */
  public Vector getSchedulableObjects()
  {
    return m_schedulableObjects;
  }

  public void shutdown(){

    if(m_logger.isLoggable(Level.FINE))
    {
      m_logger.log(Level.FINE,"Shutting down the ThreadGroup.");
    }

    Enumeration enumThreads = m_schedulerThreadList.elements();
    while( enumThreads.hasMoreElements() )
    {
      SchedulerThread sThread = (SchedulerThread)enumThreads.nextElement();
      try
      {
        // Each worker sets its stop flag and is woken. A failure in one worker is logged, and the
        // rest are still stopped.
        sThread.shutdown();
      }
      catch(Throwable t)
      {
        if(m_logger.isLoggable(Level.SEVERE))
        {
        m_logger.log(Level.SEVERE,"Exception ",t);
        } 
      }
    }
    m_schedulableObjects.clear();
    // Both lists are null after this, so the group cannot be attached to again.
    m_schedulableObjects = null;
    m_schedulerThreadList.clear();
    m_schedulerThreadList = null;
    m_numberOfThreads = 0;

    if(m_logger.isLoggable(Level.INFO))
    {
      m_logger.log(Level.INFO,"Shut down the ThreadGroup.");
    }
  }
}
