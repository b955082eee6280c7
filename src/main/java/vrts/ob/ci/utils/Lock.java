package vrts.ob.ci.utils;

/**
 * Re-entrant, counted lock used by the databases. The owning thread may take it several times and
 * must release it as many times; _dbForceUnLock releases all holds at once so that a thread can
 * wait for another one and later take the lock back with _dbLock(count).
 */
public class Lock
{
    private Thread m_owner = null;
    private int    m_count = 0;

    public synchronized void _dbLock()
    {
        _dbLock(1);
    }

    /**
     * Takes the lock count times.
     */
    public synchronized void _dbLock(int count)
    {
        if(count <= 0)
            return;
        Thread current = Thread.currentThread();
        while(m_owner != null && m_owner != current)
        {
            try
            {
                wait();
            }
            catch(InterruptedException e)
            {
            }
        }
        m_owner = current;
        m_count += count;
    }

    /**
     * Releases one hold. A thread that does not own the lock changes nothing.
     */
    public synchronized void _dbUnLock()
    {
        if(m_owner != Thread.currentThread())
            return;
        m_count--;
        if(m_count <= 0)
        {
            m_count = 0;
            m_owner = null;
            notifyAll();
        }
    }

    /**
     * Releases every hold of the calling thread.
     */
    public synchronized void _dbForceUnLock()
    {
        if(m_owner != Thread.currentThread())
            return;
        m_count = 0;
        m_owner = null;
        notifyAll();
    }

    /**
     * Number of holds of the calling thread.
     */
    public synchronized int _dbGetLockCount()
    {
        return (m_owner == Thread.currentThread()) ? m_count : 0;
    }
}
