package vrts.ob.ci.compat30.dom;

import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IPlugin;

/**
 * Plug-in of the data model: registers the classes of fetched data objects and of server
 * capabilities with the object factory.
 */
public class ISISPlugin implements IPlugin
{
    public static final int DB_NODE = 9001;
    public static final int CAPABILITIES = 9002;

    public String getName()
    {
        return "ISISPlugin";
    }

    public void attach(DatabaseManager databaseManager)
    {
        DOMObjectFactory.registerClass(DB_NODE, "vrts.ob.ci.compat30.dom.DBNode");
        DOMObjectFactory.registerClass(CAPABILITIES, "vrts.ob.ci.compat30.dom.Capabilities30");
    }

    /**
     * The classes stay registered: private containers, which the manager keeps apart from its
     * list, go on reading objects after the manager has shut down.
     */
    public void detach()
    {
    }
}
