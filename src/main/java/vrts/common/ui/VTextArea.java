/*
 * A JTextArea built empty, with initial text, or with text and a size in rows and columns.
 */
package vrts.common.ui;

import javax.swing.JTextArea;

/**
 * The console's text area.
 */
public class VTextArea extends JTextArea {

    public VTextArea() {
        super();
    }

    public VTextArea(String text) {
        super(text);
    }

    public VTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
    }
}
