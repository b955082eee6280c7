package vrts.ob.ci.dom;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Lock;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.ISchedulable;

/**
 * Retrieves objects from the given container as a scheduled task; waiting threads are notified when the
 * fetch completes.
 */
class FetchFiber implements ISchedulable {

    /**
     * A fiber for one fetch: the result or the error is set once, and then the waiting thread is
     * woken.
     */
    private IContainer m_container;
    private Vector     m_objectIds;
    private Vector     m_objects;
    private XError     m_error;
    private boolean    m_fetchComplete;

    private static Logger m_logger;

    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }
    
    /**
     * Constructor for this fiber
     * @param container thecontainer object associated with the request
     * @param objectIds list of object ids the request thread is trying to get
     * @exception XError if invalid parameters are provided (null)
     */
    public FetchFiber(IContainer container, Vector objectIds) throws XError {
        // Both arguments are checked here, so schedule never sees a null container or id list.
        if (container == null || objectIds == null) {
            throw new XError(-805306370, false);
        }
        m_container = container;
        m_objectIds = objectIds;
        m_fetchComplete = false;
    }


    /**
     * Carries out the scheduled task
     * @param id the id of the fiber. Not used for now.
     */
    public void schedule(Object id) {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Going to fetch objects from the sever " + Thread.currentThread().getName());
        }
        Vector fetchedObjects = null;
        if (m_logger.isLoggable(Level.INFO)) {
            m_logger.log(Level.INFO, "Data objects are being fetched from server.");
        }
        try {
            // The container must be a Database, or this throws ClassCastException, which is caught
            // below as a Throwable.
            fetchedObjects = ((Database)m_container).fetchObjectsFromServer(Database.FETCH_BY_IDS, m_objectIds);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, " TIMESTAMP: after adding objects to cache " + System.currentTimeMillis());
            }
            if (fetchedObjects != null && m_logger.isLoggable(Level.INFO)) {
                m_logger.log(Level.INFO, "Fetched " + fetchedObjects.size() + " objects.");
            }
            // The result and the completion flag are published under this object's monitor, so
            // getFetchedObjects sees both before it wakes.
            synchronized (this) {
                m_objects = fetchedObjects;
                m_fetchComplete = true;
                notify();
            }
        }
        catch (XError error) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "Failed to receive objects from the server.", error);
                m_logger.log(Level.WARNING, "Error code: " + error.getErrorCode());
            }

            if (!error.isRemote()) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING, "Error Description: " + error.getErrorDescription());
                }
            }

            // Drop a leading fetch response from the error parameters
            Vector errorParams = error.getErrorParameters();
            // When the first error parameter is a FetchResponse, it is removed before the error is
            // handed to the caller.
            if (errorParams.size() >= 1) {
                Object obj = errorParams.firstElement();
                if (obj instanceof FetchResponse) {
                    errorParams.remove(0);
                }
            }
            synchronized (this) {
                m_error = error;
                m_fetchComplete = true;
                notify();
            }
        }
        catch (Throwable e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Failed to receive objects from the server.", e);
            }
            synchronized (this) {
                // Any non-XError failure is wrapped, so the caller only ever receives an XError.
                m_error = new XError(-805371872, false, e);
                m_fetchComplete = true;
                notify();
            }
        }
    }

    
    /**
     * Gets the fetched objects. It is a blocking operation. Waits till the fetching operation is completed.
     * @return vector of fetched objects
     * @exception XError if the fetching operation failed.
     */
    public synchronized Vector getFetchedObjects() throws XError {
        // Before waiting, the container's database lock is released completely and its hold count
        // is remembered. This lets the fetch thread take the lock while this thread waits. The
        // lock is then taken back with the same count.
        if (!m_fetchComplete) {
            Lock lockObj = ((Database)m_container).getLockObject();
            int lockCount = lockObj._dbGetLockCount();
            lockObj._dbForceUnLock();
            try {
                // notify wakes a single waiter, so one thread is expected to wait on each fiber.
                // A wake-up before the fetch completes waits again.
                while (!m_fetchComplete)
                    wait();
            }
            catch (InterruptedException e) {
                // The unfinished fetch is reported as failed; the interrupt is kept once the lock
                // is taken back.
                m_error = new XError(-805371872, false, e);
            }
            lockObj._dbLock(lockCount); lockCount = 0;    
            if (!m_fetchComplete)
                Thread.currentThread().interrupt();
        }
        if (m_error != null) {
            throw m_error;
        }
        return m_objects;
    }

}
