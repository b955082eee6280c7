package vrts.common.ui.util;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Helpers for laying out dialogs.
 */
public class DialogUtility {

    /**
     * Shrinks the window to the usable screen area and moves it back onto the screen.
     */
    public static void ensureFitToScreen(Window window) {
        GraphicsConfiguration gc = window.getGraphicsConfiguration();
        Rectangle screen = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        screen = new Rectangle(screen.x + insets.left, screen.y + insets.top,
                screen.width - insets.left - insets.right,
                screen.height - insets.top - insets.bottom);

        Rectangle bounds = window.getBounds();
        bounds.width = Math.min(bounds.width, screen.width);
        bounds.height = Math.min(bounds.height, screen.height);
        bounds.x = Math.max(screen.x, Math.min(bounds.x, screen.x + screen.width - bounds.width));
        bounds.y = Math.max(screen.y, Math.min(bounds.y, screen.y + screen.height - bounds.height));
        window.setBounds(bounds);
    }

    /**
     * Makes the text area a read-only, word-wrapping label of the given width in columns that
     * shows the text, and returns it.
     */
    public static JTextArea getMultiLineTextAreaLabel(String text, int columns, JTextArea area) {
        area.setText(text);
        area.setColumns(columns);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setFont(UIManager.getFont("Label.font"));
        area.setForeground(UIManager.getColor("Label.foreground"));
        area.setBackground(UIManager.getColor("Label.background"));
        return area;
    }

    /**
     * A label showing the text wrapped at about the given width in characters.
     */
    public static JLabel getHTMLLabel(String text, int columns) {
        JLabel label = new JLabel();
        int width = label.getFontMetrics(UIManager.getFont("Label.font")).charWidth('m') * columns;
        label.setText("<html><body style='width: " + width + "px'>" + text + "</body></html>");
        return label;
    }
}
