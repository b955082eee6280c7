/*
 * Filters text inserted into a plain text document so that it holds only ASCII digits and at most
 * one decimal separator from the default locale. Inserting can be switched off with enableEdit;
 * removal is not affected.
 */
package vrts.search.vrts.onegui.vm.util;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class VoDecimalDocument extends PlainDocument 
{
 
    private boolean editable;
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    /**
     * The separator is read once from the default locale when the document is built, so a later
     * change of locale does not affect it.
     */
    char ds = dfs.getDecimalSeparator();
    char gs = dfs.getGroupingSeparator();

    public VoDecimalDocument()
    {
	super();
	editable = true;
    }

    public void insertString(int offs, String str,
                                AttributeSet attrs) throws BadLocationException
    {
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
                if (cArray[i] == ds)
                {
                    // Need to make sure the decimal separator does not
                    // already exist before accepting it, in the document
                    // or earlier in this insert
                    String tmp = getText(0, getLength()) + newStr;
                    // The check covers the whole current text plus the characters accepted so far
                    // in this insert. With a separator of '.' and "1.5" already present, inserting
                    // ".2" keeps only "2". Any other character is dropped without an error.
                    if (tmp.indexOf(ds) == -1)
                        newStr += cArray[i];
                }
            }
            super.insertString(offs, newStr, attrs);
        }
    } 

    public void enableEdit(boolean enabled )
    {
        editable = enabled;
    }
    public boolean isEditable()
    {
        return editable ;
    }
}
