/*
 * Base key and document listener for text components. keyPressed consumes key events whose
 * character fails isValidKey or isEnglishCharacter, while Enter passes unchecked. Subclasses
 * narrow isValidKey and supply a filtered document through createDefaultModel. The component can
 * be given at construction, through setTextComponent, or taken from the source of the first key
 * event.
 */
package vrts.search.vrts.onegui.vm.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class VoTextAdapter implements KeyListener, DocumentListener
{
    protected static final int BACKSPACE = 65288;
    protected static final int DELETE = 65535;

    protected JTextComponent comp = null;

    public VoTextAdapter()
    {
        // Runs before any subclass field initializers, so an override of initSystemUtil sees its
        // own fields still at their default values.
        initSystemUtil();
    }

    public VoTextAdapter(JTextComponent c)
    {
	comp = c;
        initSystemUtil();
    }

    protected void initSystemUtil()
    {
    }

    /**
     * Without a component, a new empty PlainDocument is returned; with one, its current document
     * is handed back instead of a new model.
     */
    public Document createDefaultModel()
    {
        if (comp != null) {
            return comp.getDocument();
        }
        else
        {
            return new PlainDocument();
        }
    }

    public void setTextComponent(JTextComponent c)
    {
        comp = c;
    }

    public boolean isEnglishCharacter(char c)
    { 
        // Letters and digits outside the ASCII range are rejected
        if (Character.isJavaIdentifierPart(c) && (c> 127))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    boolean firsttime = true;
    String lasttext = null;
    public void insertUpdate(DocumentEvent evt)
    {
	// The first insert event after construction is skipped without recording its text. Later
	// events whose full text equals the last recorded text stop early.
	if (firsttime)
	{
		firsttime = false;
		return;
	}

	Document doc = evt.getDocument();
	int len = doc.getLength();
	String txt=null;
	try
	{
		txt = doc.getText(0, len);
	}
	catch(BadLocationException be)
	{
		return;
	}
	if (txt.equals(lasttext))
	{
		return;
	}
	lasttext = txt;
	if (comp == null)
	{
		return;
	}
    }

    public void changedUpdate(DocumentEvent evt)
    {
    }
    public void removeUpdate(DocumentEvent evt)
    {
    }

    public void keyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
        char c = evt.getKeyChar();
        if (comp == null)
        {
            Object src = evt.getSource();
            if (src instanceof JTextComponent)
            {
                // Use the event source when no component was set
                comp = (JTextComponent)src;
            }
        }
        if (key == KeyEvent.VK_ENTER )
        {
            if (comp == null)
            {
                return;
            }
        }
        else
        {
            // The base isValidKey accepts every key, so in this class only isEnglishCharacter can
            // cause the event to be consumed.
            if ((isValidKey(c) == false) ||
                 (isEnglishCharacter(evt.getKeyChar()) == false))
            {
                evt.consume();
            }
        } 
    }

    /**
        Initialized to return true so we do not have to initialize a
        special class for every component which uses a "keylistener"
    */
    public boolean isValidKey(int key)
    {   
        return true;
    }

    public void keyReleased(KeyEvent evt)
    {
    }

    public void keyTyped(KeyEvent evt)
    {
    }


}
