/*
 * On each update, adds a search button to the first toolbar of the area, bound to the system
 * object that SearchCommon derives from obj and enabled only when SearchCommon.canSearch allows.
 * Null inputs leave the toolbar unchanged.
 */
package vrts.search;

import javax.swing.JButton;
import javax.swing.JToolBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.ToolBarCustomizerAdapter;

/**********************************************************************
 * Adds custom buttons to toolbar.
 *
 *********************************************************************/

public class SearchToolbarCustomizer extends ToolBarCustomizerAdapter {

    public void update(IData obj, IToolBarArea area) {
        if (obj == null) {
            return;
	}
        if (area == null || area.getToolBars() == null) {
            return;
	}

        obj = SearchCommon.getSystemObject(obj);
        
        // Assumes the area holds at least one toolbar; the button goes on the first.
        JToolBar the_toolbar = (JToolBar)area.getToolBars().elementAt(0);

	// Search button
        SearchAction searchAction = new SearchAction(obj,SearchCommon.images.SEARCH);
       	JButton cmdSearch = the_toolbar.add(searchAction);
        cmdSearch.setEnabled(SearchCommon.canSearch());
    }
}
