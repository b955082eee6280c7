package vrts.search.vrts.onegui.vm.widgets;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.text.Document;

import vrts.common.preferences.event.FontEvent;
import vrts.common.preferences.event.PreferenceEvent;
import vrts.search.vrts.onegui.util.VoSystemUtil;
import vrts.search.vrts.onegui.vm.util.VCleanup;
import vrts.search.vrts.onegui.vm.util.VGuiGlobals;
import vrts.search.vrts.onegui.vm.util.VUpdatePreferences;
import vrts.search.vrts.onegui.vm.util.VoTextAdapter;

/**
 *  A class for handling (partially keyed) text fields.
 */
public class VoTextField extends JTextField implements FocusListener, 
		VUpdatePreferences, VCleanup {

    /* keep a reference to the adapter object we use */
    VoTextAdapter adapter = null;
    /* declare local Document */
    protected Document doc;
    /* declare local systemObj */
    private static VoSystemUtil systemObj = null;


    /**
     *  Constructs a new VoTextField.
     */
    public VoTextField() {
	super();

	buildVoTextField();
    }


    /**
     *  Constructs a new VoTextField.
     */
    public VoTextField(VoTextAdapter adapter) {
	super();

	this.adapter = adapter;
	buildVoTextField();
    }

    /**
     *  Constructs a new VoTextField.
     */
    public VoTextField(int col) {
	super(col);
	buildVoTextField();
    }

    public VoTextField(VoTextAdapter adapter, int col) {
	super(col);

	this.adapter = adapter;
	buildVoTextField();
    }

    /**
     *  Constructs a new VoTextField.
     */
    public VoTextField(String s) {
	super(s);
	// The lasttext initializer runs after the superclass constructor and resets the field to null,
	// so the value is set again here.
	lasttext = s;
	buildVoTextField();
    }

    public VoTextField(VoTextAdapter adapter, String s) {
	super(s);
	lasttext = s;
	this.adapter = adapter;
	buildVoTextField();
    }

    /**
     *  Constructs a new VoTextField.
     */
    public VoTextField(String s, int col) {
	super(s, col);
	lasttext = s;
	buildVoTextField();
    }


    public VoTextField(VoTextAdapter adapter, String s, int col) {
	super(s, col);
	lasttext = s;
	this.adapter = adapter;
	buildVoTextField();
    }

    /**
     * initialize VoTextField data members
     */
    private void buildVoTextField()
    {
	// Margins are chosen once, at construction; a later look-and-feel change does not update them.
	// Other looks keep their default margins.
	LookAndFeel laf = UIManager.getLookAndFeel();
	/* use look-and-feel specific margins */
	if(laf != null && "Motif".equals(laf.getID())) {
	    setMargin(VGuiGlobals.motifTextFieldInsets);
	}
	else if(laf != null && "Windows".equals(laf.getID())) {
	    setMargin(VGuiGlobals.windowsTextFieldInsets);
	}

	// Every instance gets this same name unless the caller renames it.
	setName("default build");
	addFocusListener(this);

	/* if no text adapter is specified, let's create one */
	if (adapter == null) {
	    // adapter must be set before createDefaultModel below, which asks it for the document.
	    adapter = new VoTextAdapter(this);
	}
	else {
	    adapter.setTextComponent(this);
	}
	addKeyListener(adapter);
	/* create Document object */
	createDefaultModel();
	/* get newly updated view for text component */
	validate();
    }


    /** the document created by the text adapter */
    public Document document;

    /**
     *  Creates the default model of the underlying text.
     */
    public Document createDefaultModel() {

	// JTextField's constructor calls this before this class's field initializers run, so adapter
	// is null then and the plain Swing document is used.
	if (adapter == null)
	    return super.createDefaultModel();
	else {
	    /* store document locally */
	    document = adapter.createDefaultModel();
	    /* call set document in order to seed
	     * the new document with current text 
	     */
	    setDocument(document);
	    return document;
	}
    }

    /**
     *  Sets the text of this text component to the specified content.
     */
    public void setText(String text) {
        // lasttext follows only programmatic setText calls; typed edits do not change it.
        super.setText(text);
	lasttext = text;
    }
    

    /**
     * Gets the minimum size of the component.
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts never shrink the field below its column width.
        return getPreferredSize();
    }


    /**
     * Gets the preferred size of the text field.
     * 
     * @return    the amount of space the text field would like to have
     */
    public Dimension getPreferredSize() {
	Dimension size;
	synchronized (getTreeLock()) {
	    size = super.getPreferredSize();
	    if (getColumns() != 0) {
		// Example: 10 columns of width 7 give a preferred width of 70; the height stays the
		// superclass value. With 0 columns the look-and-feel width is kept.
		size.width = getColumns() * getColumnWidth();
	    }
	}
	return size;
    }

    /**
     * enables this text field to accept user edits.
     * @param b the new state of this component
     */
    public void enableEdit(boolean b) {
	setEditable(b);
    }

    /**
     * Gets whether this component is enabled for edit input
     */
    public boolean isEditable(boolean b) {
        // The argument is ignored.
        return super.isEditable();
    }

    /**
     *  retrieves the text adapter being used.
     */
    public VoTextAdapter getTextAdapter() {
	return adapter;
    }

    /**
     *  set the text adapter being used.
     */
    public void setTextAdapter(VoTextAdapter adapter) {

	/* Store referenece to Document model of current text adapter */
	Document localdoc = getDocument();

	/* remoevs KeyListener for current text adapter */
	removeKeyListener(this.adapter);
	/* remove DocumentListener for current text adapter */
	localdoc.removeDocumentListener(this.adapter);

	/* store new text adapter */
	this.adapter = adapter;
	/* register text adapter as KeyListener */
	addKeyListener(adapter);

	/* get Document Model from the text adapter */
	createDefaultModel();

	// createDefaultModel has just installed the new adapter's document; the old one was detached
	// from the old adapter above, while it was still current.
	localdoc = getDocument();
	/* register text adapter as DocumentListener */
	localdoc.addDocumentListener(adapter);
    }

    /**
     *  Processes events for this text field by passing them
     *  to the superclass.
     */
    public void processEvent(AWTEvent evt) {

	if (evt instanceof FocusEvent) {
	    super.processEvent(evt);
	}
	else {
	    super.processEvent(evt);
	}
    }

    boolean firsttime = true;
    String lasttext = null;

    /**
     *  VoTextField labels can receive focus gained
     */
    public void focusGained(FocusEvent evt) {
	// Fetched lazily once and shared by all text fields.
	if(systemObj == null)
	    systemObj = VoSystemUtil.getSystemUtil();
	int    uistyle = systemObj.getUIStyle();

	/* in UI style 1, show a text cursor over editable fields */
	if(uistyle == 1 && isEditable())
	  setCursor(new Cursor(Cursor.TEXT_CURSOR));
    }

    /**
     *  VoTextField labels can receives losing focus
     */
    public void focusLost(FocusEvent evt) {
	/* reset the cursor to default when we lose focus */
	setCursor(null);
    }

    /** fancy listener for preference changes */
    public void updatePreferences(PreferenceEvent evt) {
	if(evt instanceof FontEvent) {
	    updateFont(evt.getPreferenceName(), 
		((FontEvent)evt).getFontValue());
	}
    }

    /** update font if appropriate */
    private void updateFont(String pref, Font newfont) {
	boolean changed = false;

	// systemFont applies only to read-only fields and userFont only to editable ones, judged at
	// event time; changing editability later does not swap the font.
	if("systemFont".equals(pref)) {
	    if(!isEditable()) {
		setFont(newfont);
		changed = true;
	    }
	}
	else if("userFont".equals(pref)) {
	    if(isEditable()) {
		setFont(newfont);
		changed = true;
	    }
	}

	// Relayout happens only when the font actually changed.
	if (changed)
	    validate();
    }

    /** cleanup for memory cleanliness */
    public void cleanup() {
	/* stop listening for focus changes */
	removeFocusListener(this);
	/* do not listen to key events anymore */
	removeKeyListener(adapter);
	/* do not listen to changes in document anymore */
	Document localdoc;
	// doc is null unless a subclass assigns it; VIntegerTextField's private doc is a separate
	// field and is not seen here.
	if (doc == null) {
	    localdoc = getDocument();
	}else {
	    localdoc = doc;
	}

	localdoc.removeDocumentListener(adapter);
    }
}
