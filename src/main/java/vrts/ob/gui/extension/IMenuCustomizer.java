package vrts.ob.gui.extension;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

/**
 * Adds an extension's items to the main menu bar and to the pop-up menu of the selected object.
 */
public interface IMenuCustomizer
{
	public void update(IData obj, JMenuBar menuBar);

	public void updatePopupMenu(IData obj, JPopupMenu popupMenu);
}
