package vrts.ob.ci.utils.scheduler;

/**
 * A job the Scheduler runs on one of its threads, given the id it was attached with.
 */
public interface ISchedulable
{
    public void schedule(Object id);
}
