package vrts.ob.gui.core;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * A view shown in a tab of the main window for the selected object. Client extensions
 * exchange views through IViewStore and customize them through getViewCustomizerHandler.
 */
public interface IView
{
	/**
	 * The identifier of the view
	 */
	public String getID();

	/**
	 * The title of the view's tab
	 */
	public String getTitle();

	/**
	 * The icon of the view's tab, or null
	 */
	public Image getIcon();

	/**
	 * The component shown in the view's tab
	 */
	public JComponent getViewComponent();

	/**
	 * The property associated with the view under key, or null
	 */
	public Object getProperty(Object key);
}
