package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Customizes a view for the object it shows. The customizer object depends on the view: an
 * ISISTableView hands in its ISISTableViewCustomizer (an ObTableViewCustomizer).
 */
public interface ICustomize
{
	public void update(IData obj, Object customizer);
}
