package vrts.search;

import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.dom.IData;
import vrts.search.vrts.onegui.vm.widgets.VGuiFrame;

/**
 * The search window: a SearchPanel for the given object, titled "host - title" like SearchDialog
 * and centred on its parent frame.
 */
public class SearchFrame extends VGuiFrame {

    public SearchFrame(VBaseFrame parent, IData object) {
        super(SearchCommon.getLocalizedDialogTitle("SearchDialog_TITLE", object), parent, false);
        getContentPane().add(new SearchPanel(this, object));
        // wide enough for the criteria list to show a criterion such as "Harness objects whose Size
        // is greater than '15'"
        setSize(900, 450);
    }
}
