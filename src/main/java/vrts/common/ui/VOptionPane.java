package vrts.common.ui;

import javax.swing.JOptionPane;

/**
 * The console's option pane; its message and confirm dialogs are those of JOptionPane.
 */
public class VOptionPane extends JOptionPane {
}
