package vrts.ob.gui.utils;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Finds the console's menus and items by their names ("TOOLS_MENU", "ACTION_MENU", ...).
 */
public class MenuUtility {

    /**
     * The menu or item of that name in the bar, searched through the sub-menus; null if none.
     */
    public static JMenuItem getMenuItem(JMenuBar bar, String name) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenuItem item = find(bar.getMenu(i), name);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private static JMenuItem find(JMenuItem item, String name) {
        if (item == null) {
            return null;
        }
        if (name.equals(item.getName())) {
            return item;
        }
        if (item instanceof JMenu) {
            Component[] children = ((JMenu) item).getMenuComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JMenuItem) {
                    JMenuItem found = find((JMenuItem) children[i], name);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
