package vrts.ob.gui.core.event;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;

/**
 * Tells the console about changes of its connections.
 */
public class EventHelper {

    /**
     * A connection was closed: the skin takes its nodes out of the tree.
     */
    public static void fireContainerDisconnected(Object source, IContainer container, IData[] nodes,
            IConnectionHandler handler) {
        Environment.getCurrentSkinObject().containerDisconnected(handler, nodes);
    }
}
