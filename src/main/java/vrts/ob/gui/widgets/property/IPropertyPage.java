package vrts.ob.gui.widgets.property;

import javax.swing.JComponent;

/**
 * One page of an object's property sheet.
 */
public interface IPropertyPage
{
	/**
	 * The title of the page's tab
	 */
	public String getTitle();

	/**
	 * The component shown in the page's tab
	 */
	public JComponent getComponent();

	/**
	 * Called when the user confirms the property sheet (OK)
	 */
	public void onConfirm();
}
