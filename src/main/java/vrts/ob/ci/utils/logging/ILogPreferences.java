package vrts.ob.ci.utils.logging;

/**
 * Logging preferences: the handlers a logger of VEALogManager gets. A null HandlerInfo means no
 * handler of that kind.
 */
public interface ILogPreferences
{
    public HandlerInfo getFileHandlerInfo();

    public HandlerInfo getConsoleHandlerInfo();

    /**
     * A memory handler buffers records and pushes them to the handler that
     * getMemoryTargetHandlerInfo describes.
     */
    public HandlerInfo getMemoryHandlerInfo();

    public HandlerInfo getMemoryTargetHandlerInfo();
}
