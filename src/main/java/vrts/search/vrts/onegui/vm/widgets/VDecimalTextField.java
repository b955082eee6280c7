package vrts.search.vrts.onegui.vm.widgets;

import vrts.search.vrts.onegui.vm.util.VoDecimalTextAdapter;

/**
 *  A text field class that can hold decimal values.
 */
public class VDecimalTextField extends VoTextField {

    /* declare local text adapter */
    private VoDecimalTextAdapter d_adapter;

    /**
     *  Constructs a new VDecimalTextField.
     */
    public VDecimalTextField() {
	// The superclass constructor has already installed a default adapter; buildDecimalTextField
	// replaces it with a decimal one.
	super();
	buildDecimalTextField();
    }

    /**
     *  Constructs a new VDecimalTextField.
     *  @param cols number of columns to display.
     */
    public VDecimalTextField(int cols) {
	super(cols);
	buildDecimalTextField();
    }

    /**
     *  Constructs a new VDecimalTextField.
     *  @param str initial text value.
     */
    public VDecimalTextField(String str)
	throws NumberFormatException {

	super(str);
	buildDecimalTextField();
    }

    /**
     *  Constructs a new VDecimalTextField.
     *  @param str initial text value.
     *  @param cols number of columns to display.
     */
    public VDecimalTextField(String str, int cols)
	throws NumberFormatException {

	super(str, cols);
	buildDecimalTextField();
    }


    /**
     *  Initializes fields.
     */
    private void buildDecimalTextField() {
	/* create instance of text adapter */
	d_adapter = new VoDecimalTextAdapter(this);

	// setTextAdapter detaches the previous adapter's key and document listeners before attaching
	// d_adapter.
	setTextAdapter(d_adapter);

	createDefaultModel();
    }

    /**
     *  Retrieves the decimal value from the text field.
     */
    public double getValue() {
	// How empty or non-numeric text is converted is decided by VoDecimalTextAdapter, not here.
	return d_adapter.getValue(getText());
    }
}
