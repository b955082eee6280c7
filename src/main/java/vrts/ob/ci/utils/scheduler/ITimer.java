package vrts.ob.ci.utils.scheduler;

/**
 * The target of a CITimer, told of every tick.
 */
public interface ITimer
{
    public void notifyTimerTick();
}
