/*
 * A JPanel built with its default layout or with a given one.
 */
package vrts.common.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The console's panel.
 */
public class VPanel extends JPanel {

    public VPanel() {
        super();
    }

    public VPanel(LayoutManager layout) {
        super(layout);
    }
}
