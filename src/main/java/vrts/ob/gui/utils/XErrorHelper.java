package vrts.ob.gui.utils;

import javax.swing.JOptionPane;

import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;

/**
 * Shows errors to the user.
 */
public class XErrorHelper {

    /**
     * Shows an error dialog over the main frame with the message, if any, above the error's
     * text, and returns when the user closes it.
     */
    public static void processXError(String message, XError error) {
        Debug.write(error);
        String text = error.getErrorDescription();
        if (message != null && message.length() > 0) {
            text = message + "\n" + text;
        }
        JOptionPane.showMessageDialog(Environment.getParentFrame(), text,
                I18NUtility.getLocalString("DLG.ERROR"), JOptionPane.ERROR_MESSAGE);
    }
}
