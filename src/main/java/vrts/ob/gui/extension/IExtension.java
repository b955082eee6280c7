package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;

/**
 * A client extension. The console creates one for every extension the agent lists, gives it
 * init() after the connect and shutdown() on disconnect and exit, and asks every extension in
 * turn about the selected object. A handler of null means the extension adds nothing.
 */
public interface IExtension
{
	/**
	 * Initialize this extension for the connection the environment holds
	 */
	public void init(Environment environment);

	/**
	 * Release the resources used by the extension
	 */
	public void shutdown();

	/**
	 * The run-time properties of the extension (e.g. "ActionEnabled"), or null
	 */
	public PropertySet getCapabilities();

	/**
	 * Removes from childVector (ids of obj's children) the children not to be shown
	 */
	public void updateChildVector(IData obj, Vector childVector);

	public IMenuCustomizer getMenuHandler(IData obj);

	public IActionMenuCustomizer getActionMenuHandler(IData obj);

	public IToolBarCustomizer getToolBarHandler(IData obj);

	public ICommon getCommonHandler();

	/**
	 * The customizer of view, or null when the extension leaves that view alone
	 */
	public ICustomize getViewCustomizerHandler(IView view);

	/**
	 * Adds, removes or replaces the views shown for obj
	 */
	public void updateViews(IData obj, IViewStore viewStore);

	/**
	 * Adds, removes or replaces the pages of obj's property sheet
	 */
	public void updatePropertyPages(IData obj, IPropertyPages pages);
}
