/*
 * Filters text inserted into a plain text document so that only the ASCII digits '0' to '9' are
 * kept; signs, separators and letters are dropped.
 */
package vrts.search.vrts.onegui.vm.util;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class VoIntegerDocument extends PlainDocument 
{
 
    private boolean editable;
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    char gs = dfs.getGroupingSeparator();

    public VoIntegerDocument()
    {
	super();
	editable = true;
    }

    public void insertString(int offs, String str,
                                AttributeSet attrs) throws BadLocationException
    {
        // Allow the document to be filled only by the program and
        // disallow the user's ability to enter more values into the field
        if (editable == true)
        {
            if (str == null) {
                return;
            }
            char[] cArray = str.toCharArray();
            String newStr = "";
            for (int i=0; i<cArray.length; i++)
            {
                if ( (cArray[i] >= '0') && (cArray[i] <= '9') )
                {
                   newStr += cArray[i];
                }
            }
            // When every character is rejected, the empty string still reaches the superclass,
            // which then adds nothing. Pasting "1,234" stores "1234".
            super.insertString(offs, newStr, attrs);
        }
    } 

    /**
     * With editing off, insertString ignores every insert, including inserts made from code, while
     * removals still take place.
     */
    public void enableEdit(boolean enabled )
    {
        editable = enabled;
    }
    public boolean isEditable()
    {
        return editable ;
    }
}
