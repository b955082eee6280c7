package vrts.common.ui;

import javax.swing.JCheckBox;

/**
 * The console's check box.
 */
public class VCheckBox extends JCheckBox {

    public VCheckBox(String text) {
        super(text);
    }
}
