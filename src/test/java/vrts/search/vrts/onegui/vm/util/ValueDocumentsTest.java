/*
 * Checks the value documents behind the Vo text fields: VoIntegerDocument and VoDecimalDocument
 * filter what insertString adds, and enableEdit(false) blocks later inserts. VoDecimalTextAdapter
 * consumes plain letter keys but lets Ctrl shortcuts through.
 */
package vrts.search.vrts.onegui.vm.util;

import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.junit.Test;
import static org.junit.Assert.*;

public class ValueDocumentsTest {

    private static String text(PlainDocument doc) throws Exception {
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void integerDocumentKeepsDigitsOnly() throws Exception {
        VoIntegerDocument doc = new VoIntegerDocument();
        // Minus, comma and letter are dropped, leaving 1200; inserting null adds nothing.
        doc.insertString(0, "-1,200x", null);
        doc.insertString(0, null, null);
        assertEquals("1200", text(doc));
        doc.enableEdit(false);
        doc.insertString(4, "5", null);
        assertEquals("1200", text(doc));
    }

    @Test
    public void decimalDocumentKeepsOneSeparator() throws Exception {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            VoDecimalDocument doc = new VoDecimalDocument();
            doc.insertString(0, "-1,234.5", null);
            // The separator in .7 is dropped because 1234.5 already has one, so only 7 is added at
            // offset 6, the end.
            doc.insertString(6, ".7", null);
            assertEquals("1234.57", text(doc));
            doc.insertString(0, ".", null);
            assertEquals("1234.57", text(doc));
            VoDecimalDocument two = new VoDecimalDocument();
            // Only the first separator is kept, so 1.2.3 becomes 1.23.
            two.insertString(0, "1.2.3", null);
            assertEquals("1.23", text(two));
            doc.enableEdit(false);
            doc.insertString(0, "9", null);
            assertEquals("1234.57", text(doc));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void decimalAdapterPassesControlShortcuts() {
        JTextField field = new JTextField();
        VoDecimalTextAdapter adapter = new VoDecimalTextAdapter(field);
        // Ctrl+V must stay unconsumed so the paste reaches the field, while a plain x is consumed.
        KeyEvent paste = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, (char) 22);
        adapter.keyPressed(paste);
        assertFalse(paste.isConsumed());
        KeyEvent letter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x');
        adapter.keyPressed(letter);
        assertTrue(letter.isConsumed());
    }
}
