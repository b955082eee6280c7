package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.ci.dom.IData;

/**
 * Adds an extension's actions for the selected object to actionStore. Each action names, through
 * ActionMenuUtility.addContainer, the places it goes to: "ActionMenuConstants.TOOL_BAR",
 * "ActionMenuConstants.TOOLS_MENU", "ActionMenuConstants.ACTION_MENU" and
 * "ActionMenuConstants.POPUP_MENU".
 */
public interface IActionMenuCustomizer
{
	public void updateActions(IData obj, List actionStore, List interfaceList);
}
