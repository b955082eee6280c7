package vrts.common.ui;

import javax.swing.JButton;

/**
 * The console's push button.
 */
public class VButton extends JButton {

    public VButton(String text) {
        super(text);
    }
}
