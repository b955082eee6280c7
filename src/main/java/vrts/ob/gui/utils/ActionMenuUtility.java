package vrts.ob.gui.utils;

import java.util.List;
import java.util.Vector;

import javax.swing.Action;

/**
 * Where the extensions' actions go. An action names its places ("ActionMenuConstants.TOOL_BAR",
 * "ActionMenuConstants.TOOLS_MENU", "ActionMenuConstants.ACTION_MENU",
 * "ActionMenuConstants.POPUP_MENU") through addContainer; the console places every action of
 * the store in each of them, in the store's order.
 */
public class ActionMenuUtility {

    private static final String CONTAINERS = "ActionMenuContainers";
    private static final String ACTION_ID = "ActionMenuId";

    public static void addContainer(Action action, String container) {
        Vector containers = getContainers(action);
        if (!containers.contains(container)) {
            containers.addElement(container);
        }
        action.putValue(CONTAINERS, containers);
    }

    /**
     * The places named for the action, in the order they were named.
     */
    public static Vector getContainers(Action action) {
        Vector containers = (Vector) action.getValue(CONTAINERS);
        return (containers == null) ? new Vector() : containers;
    }

    /**
     * Adds the action, under its id, to the store unless it is there already.
     */
    public static void addAction(Action action, List actionStore, String id) {
        action.putValue(ACTION_ID, id);
        if (!actionStore.contains(action)) {
            actionStore.add(action);
        }
    }
}
