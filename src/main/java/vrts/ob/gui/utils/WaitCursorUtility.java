package vrts.ob.gui.utils;

import java.awt.Cursor;
import java.awt.Window;

/**
 * Shows the wait cursor over a window while it is busy.
 */
public class WaitCursorUtility {

    public static void showWaitCursor(Window window) {
        if (window != null) {
            window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void hideWaitCursor(Window window) {
        if (window != null) {
            window.setCursor(Cursor.getDefaultCursor());
        }
    }
}
