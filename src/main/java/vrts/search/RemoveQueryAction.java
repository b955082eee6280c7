/*
 * Menu action that deletes a saved search query after the user confirms. On a yes answer it builds
 * a dispatch operation aimed at the query's object, with an empty input property set, and sends
 * it. The returned properties go to the shared error handler, which reports a nonzero result code.
 */
package vrts.search;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import vrts.common.ui.VOptionPane;
import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;

public class RemoveQueryAction extends AbstractAction {
    
    private SearchQuery query = null;
    
    public RemoveQueryAction(SearchQuery q) {
        super(SearchCommon.resource.getText("REMOVE_QUERY_ID"), null);
        query = q;
    }
    
    public void actionPerformed(ActionEvent event) {        
        // The query name fills the placeholder in the localized confirmation text, and the dialog
        // title is prefixed with the host name.
        Object[] arg = {query.getName()};
        String sMessage = MessageFormat.format(SearchCommon.resource.getText("RemoveQueryAction_MESSAGE_ID"), 
                                                  arg);
        String sTitle = SearchCommon.getLocalizedDialogTitle("RemoveQueryAction_TITLE",
                                                 query.getIData());
        // The cast assumes the application's parent frame is a VBaseFrame.
        VBaseFrame frame = (VBaseFrame) Environment.getParentFrame();
        int response = VOptionPane.showConfirmDialog(frame, sMessage, sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than yes, including closing the dialog, leaves the query untouched.
        if (response == JOptionPane.YES_OPTION) {
            try {
                IData object = query.getIData();
                ISISOperation op = new ISISOperation(0, 9000);
                // The operation names the query object by its id; the interface id and the empty
                // input set complete the request.
                op.setOperationValue("ObjectId", object.getId());
                op.setOperationValue("InterfaceId", new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}"));
                PropertySet ps = new PropertySet();
                op.setOperationValue("InputPropertySet", ps);
                OperationResponse or = object.callDispatch(op);
                PropertySet out = or.getPropertySet();
                SearchCommon.handleTaskError(object, out);
            } catch(XError e) {
              // An XError from the call goes to the handler, so a response carried inside the
              // error is still reported.
              SearchCommon.handleTaskError(query.getIData(), e);
            } catch(Exception e) {
              
            }
        }
    }
}
