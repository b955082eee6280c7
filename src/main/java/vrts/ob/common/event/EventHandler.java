package vrts.ob.common.event;

import java.util.List;

/**
 * Processes the events of the types it is registered for with
 * EventInfrastructure.registerHandler. The dispatcher calls it on its own
 * thread, with the live listeners of the event's type.
 */
public interface EventHandler {

    /**
     * @param event     the posted event
     * @param listeners the listeners of the event's type (a copy)
     */
    public void processEvent(CommonEventObject event, List listeners);
}
