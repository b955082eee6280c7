/*
 * A JComboBox built empty, or from an array or Vector of items, as the JComboBox constructors
 * build it.
 */
package vrts.common.ui;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * The console's combo box.
 */
public class VComboBox extends JComboBox {

    public VComboBox() {
        super();
    }

    public VComboBox(Object[] items) {
        super(items);
    }

    public VComboBox(Vector items) {
        super(items);
    }
}
