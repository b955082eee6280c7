package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Adapter class for tool bar customizers: it adds nothing.
 */
public class ToolBarCustomizerAdapter implements IToolBarCustomizer
{
	public void update(IData obj, IToolBarArea area)
	{
	}
}
