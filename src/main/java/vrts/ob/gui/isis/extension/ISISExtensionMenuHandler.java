/*
 * Supplies the same set of actions to three places. getActions builds new Properties and, for
 * system objects, Disconnect actions on each call. updateActions registers them in the action
 * store for the Actions menu and the pop-up menu, along with the skin's shared Refresh and Rescan
 * for the tool bar. update and updatePopupMenu add the same kind of actions straight to the
 * Actions menu and to the pop-up menu.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.PropertySheetDialog;
import vrts.ob.gui.utils.ActionMenuUtility;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.MenuUtility;

/**
 * The ISIS actions of an object: Properties, and for a host's system object Disconnect, in the
 * Actions menu and the pop-up menu; Refresh and Rescan on the tool bar.
 */
public class ISISExtensionMenuHandler implements IMenuCustomizer, IActionMenuCustomizer
{
	private Vector getActions(IData obj)
	{
		Vector actions = new Vector();
		// Null and console nodes get no actions, so all three entry points add none for them.
		if (obj == null || obj instanceof GUIObject)
			return actions;
		actions.addElement(new PropertiesAction(obj));
		if (obj.isA("VRTS_SystemGroup"))
		{
			ImplicitDisconnect disconnect = new ImplicitDisconnect(Environment.getCurrentSkinObject());
			// The Disconnect action is bound to this very system object rather than to whatever is
			// selected later.
			disconnect.setCurrentServer(obj);
			actions.addElement(disconnect);
		}
		return actions;
	}

	public void updateActions(IData obj, List actionStore, List interfaceList)
	{
		Vector actions = getActions(obj);
		for (int i = 0; i < actions.size(); i++)
		{
			Action action = (Action) actions.elementAt(i);
			ActionMenuUtility.addContainer(action, "ActionMenuConstants.ACTION_MENU");
			ActionMenuUtility.addContainer(action, "ActionMenuConstants.POPUP_MENU");
			// The id is the action's class name, so every Properties action shares one id.
			ActionMenuUtility.addAction(action, actionStore, action.getClass().getName());
		}
		// A null object passes this check, so Refresh and Rescan are still registered for it.
		if (obj instanceof GUIObject)
			return;
		// These are the skin's single shared instances. Since addAction skips an action already in
		// the store, each appears at most once per store, and their enabled state is the skin's.
		Action refresh = Environment.getCurrentSkinObject().m_refreshAction;
		Action rescan = Environment.getCurrentSkinObject().m_rescanAction;
		ActionMenuUtility.addContainer(refresh, "ActionMenuConstants.TOOL_BAR");
		ActionMenuUtility.addAction(refresh, actionStore, refresh.getClass().getName());
		ActionMenuUtility.addContainer(rescan, "ActionMenuConstants.TOOL_BAR");
		ActionMenuUtility.addAction(rescan, actionStore, rescan.getClass().getName());
	}

	public void update(IData obj, JMenuBar menuBar)
	{
		JMenu menu = (JMenu) MenuUtility.getMenuItem(menuBar, "ACTION_MENU");
		Vector actions = getActions(obj);
		// If the menu bar has no "ACTION_MENU" item, menu is null and nothing is added.
		for (int i = 0; menu != null && i < actions.size(); i++)
			menu.add((Action) actions.elementAt(i));
	}

	public void updatePopupMenu(IData obj, JPopupMenu popupMenu)
	{
		Vector actions = getActions(obj);
		for (int i = 0; i < actions.size(); i++)
			popupMenu.add((Action) actions.elementAt(i));
	}

	/**
	 * Opens the object's property sheet.
	 */
	private static class PropertiesAction extends AbstractAction
	{
		private IData m_object;

		PropertiesAction(IData obj)
		{
			super(ISISUtility.getLocalString("ACTION.PROPERTIES"));
			putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), "VIP_properties_16.gif"));
			m_object = obj;
		}

		public void actionPerformed(ActionEvent e)
		{
			// The sheet is modal, so this call blocks until it closes. It shows the object
			// captured when the action was built.
			new PropertySheetDialog(Environment.getParentFrame(), m_object).setVisible(true);
		}
	}
}
