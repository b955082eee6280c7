package vrts.ob.gui.isis.extension;

import javax.swing.JToolBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.ToolBarCustomizerAdapter;
import vrts.ob.gui.utils.GUIObject;

/**
 * Puts Refresh and Rescan on the main tool bar for an object of a host.
 */
public class ISISExtensionToolbarHandler extends ToolBarCustomizerAdapter
{
	public void update(IData obj, IToolBarArea area)
	{
		if (obj == null || obj instanceof GUIObject || area == null)
			return;
		JToolBar toolBar = (JToolBar) area.getToolBars().elementAt(0);
		toolBar.add(Environment.getCurrentSkinObject().m_refreshAction);
		toolBar.add(Environment.getCurrentSkinObject().m_rescanAction);
	}
}
