package vrts.ob.gui.extension;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

/**
 * Adapter class for menu customizers: it adds nothing.
 */
public class MenuCustomizerAdapter implements IMenuCustomizer
{
	public void update(IData obj, JMenuBar menuBar)
	{
	}

	public void updatePopupMenu(IData obj, JPopupMenu popupMenu)
	{
	}
}
