/*
 * Restricts key input for an integer text field. keyPressed consumes any character that would keep
 * the text from parsing as an int, and getValue reads the field back as an int after removing the
 * locale's grouping separator. createDefaultModel supplies a digits-only document that works
 * alongside the key check.
 */
package vrts.search.vrts.onegui.vm.util;

import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class VoIntegerTextAdapter extends VoTextAdapter
{
    private DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    private char gs = dfs.getGroupingSeparator();

    public VoIntegerTextAdapter(JTextComponent c)
    {
	super(c);
    }

    public Document createDefaultModel()
    {
        return new VoIntegerDocument();
    }

    public void keyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
        char c = evt.getKeyChar();

        if (evt.isAltDown() )
        {
            return;
        } 
        // The test is applied to the key character, not the key code.
        if (isValidKey(c) == false)
        {
            evt.consume();
        }
    }

    public boolean isValidKey(int key)
    {
        // Only keys that keep the text a valid integer are allowed;
        // the group separator is rejected.
        if (key == gs) {
           return false;
        }
        // Control characters below 32, such as backspace (8) or tab (9), are accepted.
        if (key < 32)
        {
           return true;
        }
        if ((key == BACKSPACE) ||
            (key == DELETE) ||
            (key == 8 ) || (key == 127))
        {
             return true;
        }
        else 
        {
            // comp must already be set here, because this class never takes it from the event. The
            // key is appended to the end of the current text: "12" with '3' gives "123" and
            // passes, while "2147483647" with '0' goes past the int range and is rejected.
            String text = comp.getText();
            text += (char)key;
            if (text != null && ! text.equals("")) 
            {
                try{
                    Integer.parseInt(text);
                } catch (NumberFormatException ex) {
                    return false;
                }
            }
            return true;
        }
    }

    public int getValue(String str)
    {
        int val = 0;
        if (str.length() > 0)
        {
            String text =  removeGroupChar(str);
            // Throws NumberFormatException if the text left after stripping is not a valid int.
            val = Integer.valueOf(text).intValue();
        }
        return val;
    }
    public int getValue()
    {
        if ((comp == null) ||  (comp.getText().length() == 0))
        {
            return 0;
        }
        return getValue(comp.getText());
    }

    public String removeGroupChar (String in)
    {
        char[] ca;
        ca = in.toCharArray();
        String newStr = "";
        for (int i=0; i<ca.length; i++)
        {
            if (ca[i] != gs)
            {
                newStr += ca[i];
            }
        }
        return newStr;
    }
}
