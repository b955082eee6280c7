/*
 * Dialog that wraps a search panel for one object, titled with the host name and a localized
 * title, at a fixed 600 by 450 size.
 */
package vrts.search;

import javax.swing.JDialog;

import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.dom.IData;

public class SearchDialog extends JDialog {
    public SearchDialog(VBaseFrame frame, IData object) {
        super(frame, SearchCommon.getLocalizedDialogTitle("SearchDialog_TITLE", object));
        SearchPanel pnl = new SearchPanel(this, object);
        getContentPane().add(pnl);
        setSize(600, 450);
    }
}
