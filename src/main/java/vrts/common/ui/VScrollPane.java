/*
 * A JScrollPane that shows the given component as its view.
 */
package vrts.common.ui;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The console's scroll pane.
 */
public class VScrollPane extends JScrollPane {

    public VScrollPane(Component view) {
        super(view);
    }
}
