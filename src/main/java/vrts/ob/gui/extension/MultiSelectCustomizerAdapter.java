package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;

/**
 * Adapter class for view customizers that also take part when several objects are selected:
 * updateToolbar gets the selected objects and the tool bar area. It changes nothing.
 */
public class MultiSelectCustomizerAdapter implements ICustomize
{
	public void update(IData obj, Object customizer)
	{
	}

	public void updateToolbar(Vector selectedObjects, IToolBarArea area)
	{
	}
}
