package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Adds an extension's buttons for the selected object to the tool bar area.
 */
public interface IToolBarCustomizer
{
	public void update(IData obj, IToolBarArea area);
}
