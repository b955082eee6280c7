package vrts.search.vrts.onegui.vm.widgets;

import javax.swing.text.Document;

import vrts.search.vrts.onegui.vm.util.VoIntegerTextAdapter;

/**
 *  A text field class that can hold integer values.
 */
public class VIntegerTextField extends VoTextField {

    /* declare local document */
    private Document doc;
    /* declare local text adapter */
    private VoIntegerTextAdapter i_adapter;

    /**
     *  Constructs a new VIntegerTextField.
     */
    public VIntegerTextField() {
	super();
	buildIntegerTextField();
    }

    /**
     *  Constructs a new VIntegerTextField.
     *  @param cols number of columns to display.
     */
    public VIntegerTextField(int cols) {
	super(cols);
	buildIntegerTextField();
    }

    /**
     *  Constructs a new VIntegerTextField.
     *  @param str initial text value.
     */
    public VIntegerTextField(String str)
	throws NumberFormatException {

	super(str);

	// The parsed value is discarded; this only makes a non-integer initial text throw
	// NumberFormatException from the constructor. Null and empty text skip the check.
	if (null != str && !str.equals(""))
	    Integer.parseInt(str);

	doc = createDefaultModel();
	buildIntegerTextField();
    }

    /**
     *  Constructs a new VIntegerTextField.
     *  @param str initial text value.
     *  @param cols number of columns to display.
     */
    public VIntegerTextField(String str, int cols)
	throws NumberFormatException {

	super(str, cols);

	// Same validation as the single-argument constructor.
	if (null != str && !str.equals(""))
	    Integer.parseInt(str);
	buildIntegerTextField();
    }


    /**
     *  Initializes fields.
     */
    private void buildIntegerTextField() {
	/* create instance of text adapter */
	i_adapter = new VoIntegerTextAdapter(this);

	// Replaces the adapter installed by VoTextField, detaching its listeners first.
	setTextAdapter(i_adapter);

	createDefaultModel();
    }

    /**
     *  Retrieves the integer value from the text field.
     */
    public long getValue() {
	// Conversion of the current text, including empty text, is done by the adapter.
	return i_adapter.getValue(getText());
    }
}
