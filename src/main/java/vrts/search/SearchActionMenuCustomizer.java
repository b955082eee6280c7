/*
 * Menu extension called for each selected object. It resolves the system object, builds one search
 * action and registers it for the toolbar and the tools menu; the action is disabled when no
 * search types are registered. Query objects also get edit and remove actions in the action and
 * popup menus, and system groups get search in their popup menu.
 */
package vrts.search;

import java.util.List;

import javax.swing.Action;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.ActionMenuAdapter;
import vrts.ob.gui.extension.SeparatorAction;
import vrts.ob.gui.utils.ActionMenuUtility;

public class SearchActionMenuCustomizer extends ActionMenuAdapter {

    /**
     * Holds the last resolved system object and is overwritten on each call.
     */
    private IData object = null;

    public void updateActions(IData obj, List actionStore, List interfaceList) {

	// Search runs against the connection's system object rather than against the selected object.
	object = SearchCommon.getSystemObject(obj);
	SearchAction searchAction = new SearchAction(object, SearchCommon.images.SEARCH);
	searchAction.putValue(Action.MNEMONIC_KEY,
		new Integer(SearchCommon.resource.getMnemonic("SEARCH_REPORT_ID")));
	searchAction.setEnabled(SearchCommon.canSearch());

	// Containers tag where an action appears, while the action store receives the action itself.
	ActionMenuUtility.addContainer(searchAction,
		"ActionMenuConstants.TOOL_BAR");
	if (actionStore.indexOf(searchAction) == -1) {
	    ActionMenuUtility.addAction(searchAction, actionStore,
		    searchAction.getClass().getName());
	}

	if ("ActionMenuConstants.TOOLS_MENU" != null) {
	    // A separator goes into the tools menu ahead of the search entry.
	    SeparatorAction separatorAction = new SeparatorAction();
	    ActionMenuUtility.addContainer(separatorAction,
		    "ActionMenuConstants.TOOLS_MENU");
	    actionStore.add(separatorAction);

	    ActionMenuUtility.addContainer(searchAction,
		    "ActionMenuConstants.TOOLS_MENU");
	    if (actionStore.indexOf(searchAction) == -1) {
		ActionMenuUtility.addAction(searchAction, actionStore,
			searchAction.getClass().getName());
	    }
	}

	if (obj.isA("VRTS_Query")) {
	    if ("ActionMenuConstants.ACTION_MENU" != null) {
		SeparatorAction separatorAction = new SeparatorAction();
		ActionMenuUtility.addContainer(separatorAction,
			"ActionMenuConstants.ACTION_MENU");
		actionStore.add(separatorAction);
		// The edit and remove actions each wrap their own SearchQuery built from the same selected
		// object.
		EditQueryAction eqAction = new EditQueryAction(new SearchQuery(
			obj));
		eqAction.putValue(Action.MNEMONIC_KEY, new Integer(SearchCommon.resource
			.getMnemonic("EDIT_QUERY_ID")));
		ActionMenuUtility.addContainer(eqAction,
			"ActionMenuConstants.ACTION_MENU");
		ActionMenuUtility.addContainer(eqAction,
			"ActionMenuConstants.POPUP_MENU");
		ActionMenuUtility.addAction(eqAction, actionStore, eqAction
			.getClass().getName());
		RemoveQueryAction rqAction = new RemoveQueryAction(
			new SearchQuery(obj));
		rqAction.putValue(Action.MNEMONIC_KEY, new Integer(SearchCommon.resource
			.getMnemonic("REMOVE_QUERY_ID")));
		ActionMenuUtility.addContainer(rqAction,
			"ActionMenuConstants.ACTION_MENU");
		ActionMenuUtility.addContainer(rqAction,
			"ActionMenuConstants.POPUP_MENU");
		ActionMenuUtility.addAction(rqAction, actionStore, rqAction
			.getClass().getName());
	    }
	}

	if (obj.isA("VRTS_SystemGroup")) {
	    // System groups also offer search in their popup menu by adding another container to the
	    // same action instance.
	    ActionMenuUtility.addContainer(searchAction,
		    "ActionMenuConstants.POPUP_MENU");
	}
    }

}
