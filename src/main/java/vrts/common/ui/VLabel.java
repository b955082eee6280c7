/*
 * A JLabel built from its text, or from its text, icon and horizontal alignment.
 */
package vrts.common.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The console's label.
 */
public class VLabel extends JLabel {

    public VLabel(String text) {
        super(text);
    }

    public VLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }
}
