package vrts.ob.ci.utils.scheduler;

/**
 * A job attached to a thread group, with the id it is run with.
 */
public class SchedulableInfo
{
    private Object       m_id;
    private ISchedulable m_schedulable;

    public SchedulableInfo(Object id, ISchedulable schedulable)
    {
        m_id = id;
        m_schedulable = schedulable;
    }

    public Object getID()
    {
        return m_id;
    }

    public ISchedulable getSchedulable()
    {
        return m_schedulable;
    }
}
