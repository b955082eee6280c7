package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.ci.dom.IData;

/**
 * Adapter class for action menu customizers: it adds no action.
 */
public class ActionMenuAdapter implements IActionMenuCustomizer
{
	public void updateActions(IData obj, List actionStore, List interfaceList)
	{
	}
}
