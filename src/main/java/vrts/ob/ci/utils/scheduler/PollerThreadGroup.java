/*
 * Runs every attached object once per poll interval, where the base class runs each attach only
 * once. Entries stay in the list. A CITimer calls notifyTimerTick every pollRate milliseconds,
 * which rewinds the shared cursor m_currSchedulable and wakes the group's scheduler threads. Those
 * threads pull entries through getNext until the cursor passes the end and the pass is marked
 * finished.
 */
package vrts.ob.ci.utils.scheduler;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

//DO NOT INTERNATIONALIZE THIS FILE

public class PollerThreadGroup extends ThreadGroup implements ITimer {

  /**
   * Cursor value meaning no pass is in progress, so getNext returns null until the next tick.
   */
  protected static final int NO_OBJ_SCHEDULED = -1;

  private int m_pollRate;
  private Enumeration m_enumeratedSchedulableObjects;
  private CITimer m_timer;
  protected int m_currSchedulable;


  private static Logger m_logger;

  static{
    CILogPreferences logPref = CILogPreferences.getInstance();
    
    
    m_logger =
      VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
    }

  public PollerThreadGroup(int pollRate, int noOfThreads){
    super(noOfThreads);
    m_pollRate = pollRate;
    m_timer = new CITimer();
  }

  public synchronized void attach(ISchedulable schedulableObj, Object id){

    addSchedulableObject(schedulableObj, id);

    //get the number of schedulable objects in the list
    int noOfSchedulableObjects = 0;
    noOfSchedulableObjects = m_schedulableObjects.size();

    //Add first schedulable object and start the timer.
    if(1 == noOfSchedulableObjects){
      // Only the change from zero entries to one calls set. If the timer thread is already alive,
      // set just updates the interval and target.
      m_timer.set(m_pollRate, this);
    }
  }

//detaches the given schedulable object from the schedulable list.
  public synchronized void detach(ISchedulable schedulableObj, Object id)
    throws Exception{

    int noOfSchedulableObjects = 0;
    boolean schedulableObjMatch = false;
    //get the schedulable objects list.
    noOfSchedulableObjects = m_schedulableObjects.size();

    for (int count = 0; count < noOfSchedulableObjects; count ++){
      SchedulableInfo si =
        (SchedulableInfo)m_schedulableObjects.elementAt(count);

      if(null != si){
        if(si.getSchedulable() == schedulableObj){
          Object objId = si.getID();
          //This is to compare null with null also.
          if(objId == id || (objId != null && id != null && objId.equals(id))){
            schedulableObjMatch = true;
            synchronized(m_schedulableObjects){
              // Example: for A,B,C with the cursor at 2 (A and B handed out), removing A moves C
              // to index 1, so the cursor drops to 1 and C still runs this pass.
              if((NO_OBJ_SCHEDULED != m_currSchedulable) &&
                 (count < m_currSchedulable)) {
                m_currSchedulable --;
              }
              m_schedulableObjects.removeElement(si);
            }
            break;
          }
        }
      }
    }
    if(!schedulableObjMatch){
      throw new Exception("Error while detaching the schedulable object");
    }
  }

  public synchronized void notifyTimerTick(){
    // A tick during an unfinished pass leaves the cursor alone, so no entry is handed out twice in
    // that pass.
    if(NO_OBJ_SCHEDULED == m_currSchedulable ){
      m_currSchedulable = 0;
    }
    notifyAll();
  }


  public synchronized SchedulableInfo getNext(){

    SchedulableInfo si = null;
    if(NO_OBJ_SCHEDULED == m_currSchedulable){
      return null;
    }
    try{
      // Unlike the base class, the entry is not removed, so it runs again on the next tick.
      si = (SchedulableInfo)m_schedulableObjects.elementAt(m_currSchedulable);
      m_currSchedulable ++;
    }catch(ArrayIndexOutOfBoundsException exp){
      // Vector.elementAt throws this past the end, which ends the pass; an empty list ends it at
      // once.
      m_currSchedulable = NO_OBJ_SCHEDULED;
    }
    return si;
  }

//returns the poll rate of this group
  public int getPollRate(){
    return m_pollRate;
  }


  public void shutdown(){
    if(m_logger.isLoggable(Level.FINE))                           
    {
      m_logger.log(Level.FINE,"Shutting down the ThreadGroup.");
    }
    // The timer is killed before the workers stop, so no more ticks arrive.
    m_timer.kill();
    super.shutdown();
    m_currSchedulable = 0;
    m_enumeratedSchedulableObjects = null;
    if(m_logger.isLoggable(Level.INFO))                          
    {
      m_logger.log(Level.INFO,"Shut down the ThreadGroup.");
    }
  }

}
