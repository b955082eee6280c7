/*
 * Implements every IExtension method as a no-op: the void methods change nothing, and every
 * handler and capability getter returns null, which IExtension callers read as the extension
 * adding nothing. A subclass can then override only the methods it uses.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;

/**
 * Adapter class for client extensions: it changes nothing and hands out no handlers.
 */
public class ClientExtensionAdapter implements IExtension
{
	public void init(Environment environment)
	{
	}

	public void shutdown()
	{
	}

	public PropertySet getCapabilities()
	{
		// Null capabilities means no run-time properties at all.
		return null;
	}

	public void updateChildVector(IData obj, Vector childVector)
	{
	}

	public IMenuCustomizer getMenuHandler(IData obj)
	{
		return null;
	}

	public IActionMenuCustomizer getActionMenuHandler(IData obj)
	{
		return null;
	}

	public IToolBarCustomizer getToolBarHandler(IData obj)
	{
		return null;
	}

	public ICommon getCommonHandler()
	{
		return null;
	}

	public ICustomize getViewCustomizerHandler(IView view)
	{
		return null;
	}

	public void updateViews(IData obj, IViewStore viewStore)
	{
	}

	public void updatePropertyPages(IData obj, IPropertyPages pages)
	{
	}
}
