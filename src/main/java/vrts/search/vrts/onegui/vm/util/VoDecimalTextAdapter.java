package vrts.search.vrts.onegui.vm.util;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import vrts.search.vrts.onegui.util.VoStringUtil;

/**
 * Key filter for decimal fields, paired with VoDecimalDocument through createDefaultModel.
 */
public class VoDecimalTextAdapter extends VoTextAdapter
{

    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    char ds = dfs.getDecimalSeparator();
    char gs = dfs.getGroupingSeparator();

    public VoDecimalTextAdapter()
    {
	super();
    }

    public VoDecimalTextAdapter(JTextComponent c)
    {
	super(c);
    }

    public Document createDefaultModel()
    {
        return new VoDecimalDocument();
    }


    public void keyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
        char c = evt.getKeyChar();

        Component comp = (Component)evt.getSource();
        // Alt and Ctrl combinations and Enter pass without validation, so shortcuts such as copy
        // and paste still reach the component.
        if (evt.isAltDown() || evt.isControlDown())
        {
            return;
        } 
        if (key == KeyEvent.VK_ENTER )
        {
            return;
        }
        // The key char is validated, not the key code.
        if (isValidKey(c) == false)
        {
            evt.consume();
            return;
        }
    }

    public boolean isValidKey(int key)
    {
        // Only digits, editing keys and a single decimal separator
        // are allowed; the group separator is rejected.
        if (comp == null)
        {
            // With no text component set, every key is accepted.
            return true;
        }
        // 8 and 127 are the ASCII backspace and delete characters.
        if ((key == BACKSPACE) ||
            (key == DELETE) ||
            (key == 8 ) || (key == 127))
        {
             return true;
        }
        else if ( (key >= 48 ) && ( key <= 57 ))
        {
            // 48 to 57 are the characters '0' to '9'.
            return true;
        }
        else if ((key == KeyEvent.VK_SPACE) || (key == KeyEvent.VK_TAB))
        {
             return false;
        }
        else
        {
            String text = comp.getText();
            text += (char)key;
            if (key == ds)
            {
		// Make sure the Decimal Separator character has not
		// already been entered
                int cnt = 0;
                // The text already has the new key appended, so a count above 1 means a separator
                // was there before.
                cnt = VoStringUtil.countCharactersInString(text, key);
                if (cnt > 1)
                {
                    return false;
                }
                else
                    return true;
            }
            else 
	    {
                if (key == gs)
                { 
		    // The group separator may not be typed in.
		    return false;
                }
                return false;
            }
        }
    }

    public double getValue(String str)
    {
        double val = 0;
        // Empty text yields 0, and str must not be null.
        if (str.length() > 0)
        {
            // Example with ',' grouping and '.' decimal: "1,234.5" becomes "1234.5" and then
            // 1234.5. With ',' as decimal, "1.234,5" becomes "1234,5", then "1234.5".
            String text =  removeGroupChar(str);
	    // Now replace the user_defined decimal separator with "."
            text  = text.replace( ds,'.');
	    // Throws NumberFormatException for text Double cannot parse, such as a lone separator.
	    val = Double.valueOf(text).doubleValue();
        }
        return val;
    }
    public double getValue()
    {
        // Reads the field's current text. No component or empty text gives 0.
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
