package vrts.ob.ci.dom;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;

/**
 * Listener of a container: change and event notifications and the break of its connection.
 */
public interface IDatabaseListener
{
    public void onChange(ChangeNotification notification);

    public void onEvent(EventNotification notification);

    public void onConnectionBreak(IContainer container);
}
