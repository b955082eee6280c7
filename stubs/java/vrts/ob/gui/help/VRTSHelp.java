/*
 * Stand-in for the help viewer: instead of the help document it shows a plain dialog naming the
 * topic it was asked for.
 */
package vrts.ob.gui.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VRTSHelp {

    public static void showDocument(String topic) {
        showDocument(topic, null);
    }

    public static void showDocument(String topic, Component parent) {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (parent instanceof Window) {
            owner = (Window) parent;
        }
        final JDialog dialog;
        if (owner instanceof Dialog) {
            dialog = new JDialog((Dialog) owner, "Help", false);
        } else {
            dialog = new JDialog((Frame) owner, "Help", false);
        }
        JLabel label = new JLabel("Help topic: " + topic);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
        content.add(label, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
}
