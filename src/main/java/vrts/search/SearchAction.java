/*
 * Opens the search window, creating it on first use. A static field shares the window, so later
 * invocations reuse the same frame until disposeSearchWindow closes it.
 */
package vrts.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;

public class SearchAction extends AbstractAction {

    IData object;
    private static SearchFrame frmSearch = null;

    public SearchAction(IData obj, Icon icon) {
	super(SearchCommon.resource.getText("SEARCH_REPORT_ID"), icon);
	object = obj;
    }

    public void actionPerformed(ActionEvent event) {
	// Only the first invocation's object and parent frame are used; while a window exists, the
	// object given to later actions is ignored.
	if (frmSearch == null) {
	    VBaseFrame parent = (VBaseFrame) Environment.getParentFrame();
	    frmSearch = new SearchFrame(parent, object);
	}
	frmSearch.setVisible(true);
    }

    public static void disposeSearchWindow() {
	if (frmSearch != null)
	    frmSearch.dispose();
	frmSearch = null;
    }

}
