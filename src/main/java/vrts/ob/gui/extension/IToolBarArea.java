package vrts.ob.gui.extension;

import java.util.Vector;

/**
 * The tool bar area of the main window.
 */
public interface IToolBarArea
{
	/**
	 * The JToolBars of the area, the main tool bar first
	 */
	public Vector getToolBars();
}
