/*
 * Records a saved query's name, description and active flag when the action is built. When the
 * action runs, it shows a SearchSavePanel for that query and, if the user confirms a change, sends
 * an update operation with the new values and the current locale. The query text is not sent, so
 * only these fields change.
 */
package vrts.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.search.vrts.onegui.util.I18NUtil;

public class EditQueryAction extends AbstractAction {

    private SearchQuery query;
    private String pre_name;
    private String pre_description;
    private boolean pre_active;

    public EditQueryAction(SearchQuery q) {
	super(SearchCommon.resource.getText("EDIT_QUERY_ID"), null);
	query = q;
	// The values compared against later are captured here, when the action is built, not each time
	// it runs.
	pre_name = query.getName();
	pre_description = query.getDescription();
	pre_active = query.getActive();
    }

    public void actionPerformed(ActionEvent event) {
	SearchSavePanel pnl = new SearchSavePanel(SearchCommon.getQueries(query.getIData()), query);
	VBaseFrame frame = (VBaseFrame) Environment.getParentFrame();
	// Cancelling or closing the dialog leaves the query unchanged.
	int ret = JOptionPane.showConfirmDialog(frame, pnl, SearchCommon.resource.getText("EditQueryAction_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
	if (ret == JOptionPane.OK_OPTION) {
	    String name = pnl.getName();
	    String description = pnl.getDescription();
	    boolean active = pnl.getActive();
	    // If all three values match the recorded ones, no operation is sent.
	    if (name.equals(pre_name) && description.equals(pre_description) && (active == pre_active)) {
		return;
	    }
	    try {
		IData object = query.getIData();
		// Minor code 2000 is the same code CriteriaPanel uses when overwriting a query, and the
		// target is this query's own IData.
		ISISOperation op = new ISISOperation(0, 2000);
		op.setOperationValue("ObjectId", object.getId());

		PropertySet ps = new PropertySet();
		try {
		    Property prop = new Property();

		    prop.setKey("Name");
		    prop.setPropertyType(7);
		    prop.setValue(new UnicodeString(name));
		    try {
			// As in CriteriaPanel, insert falls back to update when it throws XError.
			ps.insert(prop);
		    }
		    catch (XError e) {
			ps.update(prop);
		    }

		    prop = new Property();
		    prop.setKey("description");
		    prop.setPropertyType(7);
		    prop.setValue(new UnicodeString(description));
		    try {
			ps.insert(prop);
		    }
		    catch (XError e) {
			ps.update(prop);
		    }

		    prop = new Property();
		    prop.setKey("active");
		    prop.setPropertyType(1);
		    prop.setValue(new Bool(active));
		    try {
			ps.insert(prop);
		    }
		    catch (XError e) {
			ps.update(prop);
		    }

		    int locale = I18NUtil.getLocaleCode();
		    prop = new Property();
		    prop.setKey("locale");
		    prop.setPropertyType(3);
		    prop.setValue(new Uint32(locale));
		    try {
			ps.insert(prop);
		    }
		    catch (XError e) {
			ps.update(prop);
		    }
		} catch (XError e) {
		}

		op.setOperationValue("InterfaceId", new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}"));
		op.setOperationValue("InputPropertySet", ps);
		// The returned property set, or a thrown XError, goes to handleTaskError with this query's
		// IData.
		OperationResponse or = object.callDispatch(op);

		PropertySet out = or.getPropertySet();
		SearchCommon.handleTaskError(object, out);
	    } catch (XError e) {
		SearchCommon.handleTaskError(query.getIData(), e);
	    } catch (Exception e) {
	    }
	}
    }

}
