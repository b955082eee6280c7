package vrts.search.vrts.onegui.vm.util;

/**
 * A component that releases its listeners and references when it is no longer used.
 */
public interface VCleanup
{
    public void cleanup();
}
