package vrts.ob.gui.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stands in an action store for a separator: the menu or tool bar it is placed in shows a
 * separator where it stands.
 */
public class SeparatorAction extends AbstractAction
{
	public void actionPerformed(ActionEvent e)
	{
	}
}
