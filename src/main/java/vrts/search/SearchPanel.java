/*
 * Builds and drives a search panel. The user either picks a search type and fills in criteria on
 * the new-query tab, or picks a stored query on the saved-query tab, then runs it against the
 * bound IData object and sees the matches in a shared results table. The constructors store the
 * host and object, then buildUI creates and lays out every widget and ends with refresh, which
 * fills the type combo and empties the results. actionPerformed handles the combo and every button
 * by comparing the event source, and stateChanged reloads saved queries when their tab is shown.
 * The result list lives in the static SearchCommon.results: refresh, Clear and Search replace it,
 * and Save writes the table model to a tab-separated text file.
 */
package vrts.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

import vrts.common.ui.VButton;
import vrts.common.ui.VComboBox;
import vrts.common.ui.VLabel;
import vrts.common.ui.VOptionPane;
import vrts.common.ui.VPanel;
import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.ISISTableModel;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.search.vrts.onegui.util.I18NUtil;
import vrts.search.vrts.onegui.util.MnemonicUtil;
import vrts.search.vrts.onegui.vm.widgets.VoSeparator;
import vrts.search.vrts.util.resource.VLocalizedResource;

/**
 * The panel listens to its own combo, buttons and tabbed pane, so one actionPerformed and one
 * stateChanged handle every control.
 */
public class SearchPanel extends VPanel implements ActionListener, ChangeListener {

    // Data
    private IData object;

    // UI
    private VComboBox cmbType;
    /**
     * cmdCancel and cmdHelp stay null unless buildUI creates them. The layout skips them when
     * null, and actionPerformed never matches a null field.
     */
    private VButton cmdClearAll, cmdSearch,cmdSave, cmdCancel, cmdHelp;
    private CriteriaPanel pnlCriteria;
    private SearchSavedQueriesPanel pnlSavedQueries;
    private JTabbedPane tpnQueryTypes;
    private SearchTableView pnlResults;
    /**
     * The window that gets the wait cursor during a search and whose title heads the XError
     * message. It is taken from Environment at construction and can be replaced through
     * setParentFrame.
     */
    private VBaseFrame frame;
    /**
     * Only one of d_parent and f_parent is set, depending on which constructor ran. Either one
     * being set makes buildUI add a Cancel button, which hides and disposes that host.
     */
    private SearchDialog d_parent;
    private SearchFrame f_parent;

    /**
     * These tab pages are compared by identity with the selected tab. That decides whether the
     * criteria panel or the saved-query panel supplies the query string.
     */
    private VPanel pnlNewQueryTab = new VPanel(new GridBagLayout());
    private VPanel pnlSavedQueryTab = new VPanel(new GridBagLayout());

    /* CONSTRUCTORS *********************************************************/

    // Instantiate in Frame
    public SearchPanel(SearchFrame parent, IData obj) {
		super();
	// The host must be stored before buildUI runs, because buildUI reads it to decide whether to
	// create the Cancel button.
	f_parent = parent;
        object = obj;

        // The cast requires the environment's parent frame to be a VBaseFrame.
        frame = (VBaseFrame)Environment.getParentFrame();

        buildUI();
    }

    // Instantiate in Dialog
    public SearchPanel(SearchDialog parent, IData obj) {
		super();
		d_parent = parent;
        object = obj;

        frame = (VBaseFrame)Environment.getParentFrame();
        buildUI();
    }

    /**
     * Creates every widget first, then lays them out, then calls refresh. The order matters
     * because the layout and refresh both read these fields. The Cancel and Help buttons are
     * optional, and the gl row counter advances only for buttons actually added, so the button
     * column has no gaps.
     */
    private void buildUI() {
        // Force pre-load of types
        SearchCommon.getTypes();

        // Tabbed panel
        tpnQueryTypes = new JTabbedPane();
        // Only a switch to the saved-query tab does anything in stateChanged, so selecting the
        // new-query tab is ignored.
        tpnQueryTypes.addChangeListener(this);

        // Query by Saved Query
        pnlSavedQueries = new SearchSavedQueriesPanel(object);

        // Criteria Panel ***********************************/
        pnlCriteria = new CriteriaPanel();
        // The criteria panel gets the same object as the saved-query panel, so both tabs describe
        // searches on one target.
        pnlCriteria.setIData(object);
        pnlCriteria.setBorder(new TitledBorder(SearchCommon.resource.getText("SearchPanel_DEFINE_CRITERIA")));

        // Type label
        VLabel lblType = new VLabel(SearchCommon.resource.getText("SearchPanel_TYPE"));

        // Combo (empty)
        cmbType = new VComboBox();
        lblType.setLabelFor(cmbType);
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchPanel_TYPE"),lblType);
        lblType.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchPanel_TYPE_DESCR"));
        cmbType.addActionListener(this);

        // Clear button
        cmdClearAll = new VButton(SearchCommon.resource.getText("SearchPanel_CLEAR"));
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchPanel_CLEAR"),cmdClearAll);
        cmdClearAll.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchPanel_CLEAR_DESCR"));
        cmdClearAll.addActionListener(this);
        // Search button
        cmdSearch = new VButton(SearchCommon.resource.getText("SearchPanel_SEARCH"));
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchPanel_SEARCH"),cmdSearch);
        cmdSearch.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchPanel_SEARCH_DESCR"));
        cmdSearch.addActionListener(this);
        // Save button
	cmdSave = new VButton(SearchCommon.resource.getText("SearchPanel_SAVE"));
	MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchPanel_SAVE"),cmdSave);
        cmdSave.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchPanel_SAVE_DESCR"));
	cmdSave.addActionListener(this);

        // if in a dialog or frame, add a Cancel button
		if (d_parent != null || f_parent != null){
		    cmdCancel = new VButton(SearchCommon.resource.getText("SearchPanel_CANCEL"));
		    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchPanel_CANCEL"),cmdCancel);
		    cmdCancel.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchPanel_CANCEL_DESCR"));
		    cmdCancel.addActionListener(this);
		}

		// The Help button exists only when at least one help id is known. This is what guarantees
		// keys[0] exists in the help handler.
		if (SearchCommon.getHelpIDs().size() > 0) {
	    cmdHelp = new VButton(SearchCommon.resource.getText("SearchPanel_HELP"));
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchPanel_HELP"),cmdHelp);
        cmdHelp.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchPanel_HELP_DESCR"));
	    cmdHelp.addActionListener(this);
		}

        VLabel lblInfo = new VLabel(SearchCommon.resource.getText("SearchPanel_INFO"),
                                    SearchCommon.images.SEARCH_LARGE,
                                    SwingConstants.LEFT);

        // Results table **********************************/
        pnlResults = SearchCommon.tableView;
        pnlResults.getViewComponent().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        /* LAY OUT **********************************************************/
        GridBagConstraints gbc = new GridBagConstraints();

        this.setLayout(new GridBagLayout());


        // Label and Separator
        this.add(lblInfo, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 5, 0, 0), 0, 0));
        this.add(new VoSeparator(), new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0,
                                                           GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(10, 5, 5, 5), 0, 0));

        // Type selection **********************************/
        VPanel pnlType = new VPanel(new GridBagLayout());
        pnlType.add(lblType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 20), 0, 0));
        pnlType.add(this.cmbType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 5, 2));
        pnlNewQueryTab.add(pnlType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(10, 5, 0, 0), 0, 0));

        // Criteria Panel
        pnlNewQueryTab.add(pnlCriteria, new GridBagConstraints(0, 2, 3, 2, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 5, 5, 5), 0, 0));

        pnlSavedQueryTab.add(pnlSavedQueries, new GridBagConstraints(0,0,1,1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 5, 5, 5), 0, 0));

        tpnQueryTypes.add(SearchCommon.resource.getText("SearchPanel_NEW_QUERY_TAB"), pnlNewQueryTab);

        tpnQueryTypes.add(SearchCommon.resource.getText("SearchPanel_SAVED_QUERY_TAB"), pnlSavedQueryTab);

        // Add the tabbed panel for 'New Query' and 'Saved Query'...
        this.add(tpnQueryTypes, new GridBagConstraints(0, 2, 4, 3, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 5, 5, 0), 0, 0));

        // Control Panel **********************************/
        VPanel pnlButtons = new VPanel(new GridBagLayout());
        // gl is the next free row in the button column. With both optional buttons present,
        // Search, Clear, Save, Cancel and Help take rows 0 to 4.
        int gl = 0;
        pnlButtons.add(cmdSearch, new GridBagConstraints(0, gl++, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 0, 10, 5), 0, 0));
        pnlButtons.add(cmdClearAll, new GridBagConstraints(0, gl++, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 0, 10, 5), 0, 0));
        pnlButtons.add(cmdSave, new GridBagConstraints(0, gl++, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 0, 10, 5), 0, 0));
        if (cmdCancel != null) {
	    pnlButtons.add(cmdCancel, new GridBagConstraints(0, gl++, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 0, 10, 5), 0, 0));
		}

        if (cmdHelp != null) {
	    pnlButtons.add(cmdHelp, new GridBagConstraints(0, gl++, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 0, 10, 5), 0, 0));
		}

        // Control Panel
        this.add(pnlButtons, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 0, 0), 0, 0));


        // Results Table
        this.add(pnlResults.getViewComponent(),
                 new GridBagConstraints(0, 5, 5, 4, 1.0, 1.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 5, 5, 5), 0, 0));

        // refresh needs cmbType, pnlCriteria, pnlResults and cmdSave to exist, so it must stay the
        // last step.
        refresh();
    }

    /**
     * Re-reads the saved query list every time its tab becomes the selected one.
     */
    public void stateChanged(ChangeEvent evt) {
        if (evt.getSource().equals(tpnQueryTypes)) {
            if (tpnQueryTypes.getSelectedComponent() == pnlSavedQueryTab) pnlSavedQueries.update();
        }
    }

    /**
     * Each source check is a separate if. One event matches at most one of them, so only one
     * branch runs.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(cmbType)) {
            // The cast requires every combo item to be a SearchType. These come from
            // SearchCommon.getTypes through refresh.
            pnlCriteria.setType((SearchType)cmbType.getSelectedItem());
        }

        // Clear Button
        if (evt.getSource().equals(cmdClearAll)) {
            pnlCriteria.clear();

    // The shared list is replaced with an empty one before the table refresh. Save is disabled
    // because there is nothing to write.
    SearchCommon.results = new Vector();
            pnlResults.refresh();
            cmdSave.setEnabled(false);
        }

        // Search Button
        if (evt.getSource().equals(cmdSearch)) {
        try{
                // The wait cursor is turned off on every path: before each early return, in the
                // XError handler, and after the try for the success path and for any other
                // exception.
                WaitCursorUtility.showWaitCursor(frame);
            String query = "";
            // The selected tab decides the query source. For example, on the saved-query tab the
            // chosen stored query's string is used, even if criteria are filled in on the other
            // tab.
            if(tpnQueryTypes.getSelectedComponent() == pnlNewQueryTab) query = pnlCriteria.getQuery();
            else query = pnlSavedQueries.getQuery();

            // An empty query string stops the search with a warning, and no call is made.
            if (query.length()<1) {
                WaitCursorUtility.hideWaitCursor(frame);
		String umi_message = SearchCommon.resource.getUMIMessage("SearchPanel_NO_CRITERIA", VLocalizedResource.WARNING);
            VOptionPane.showMessageDialog(this,umi_message,
                                          SearchCommon.resource.getText("PRODUCT_NAME"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
            }

            // Builds the dispatch request: the object's id, an interface id, and an input property
            // set that carries the query string and the user's locale code.
            ISISOperation op = new ISISOperation(0, 1);

        op.setOperationValue("ObjectId", object.getId());
            PropertySet ps = new PropertySet();
            Property prop = new Property();
        try{
            prop.setKey("querystring");
            prop.setPropertyType(7);
            prop.setValue(new UnicodeString(query));
            // If insert raises XError, the same property is written with update instead.
            try{
                ps.insert(prop);
            } catch(XError e1){
            ps.update(prop);
            }

        // Set the locale
        int locale = I18NUtil.getLocaleCode();
            prop = new Property();
            prop.setKey("locale");
            prop.setPropertyType(3);
            prop.setValue(new Uint32(locale));
            try{
                ps.insert(prop);
        }catch(XError e2){
            ps.update(prop);
            }

        }catch(XError e){
        }

        op.setOperationValue("InterfaceId",new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}"));
            op.setOperationValue("InputPropertySet",ps);
            // The reply's property set is searched for a results property. Its absence means
            // nothing matched.
            OperationResponse response = object.callDispatch(op);
            PropertySet out = response.getPropertySet();
            Property results = out.getProperty("results");

            // No results property means nothing matched. The user gets an information message and
            // the earlier results and Save state stay as they were.
            if (results == null) {
                WaitCursorUtility.hideWaitCursor(frame);
		String umi_message = SearchCommon.resource.getUMIMessage("SearchPanel_NO_RESULTS", VLocalizedResource.INFO);
            VOptionPane.showMessageDialog(this,umi_message,
                                          SearchCommon.resource.getText("PRODUCT_NAME"),
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
            }
            // The results value must be a Vector of ids. The parent container turns them into
            // objects, and those become the shared result list.
            Vector ids = (Vector)results.getValue();
            SearchCommon.results = object.getParentContainer().getObjects(ids);

            pnlResults.refresh();
        // Save is enabled only after a search has produced a result list.
        cmdSave.setEnabled(true);
        }catch(XError e){
        // Any XError from building or sending the request, or from resolving the ids, is shown as
        // the same no-results message, titled with the frame's title.
        WaitCursorUtility.hideWaitCursor(frame);
        VOptionPane.showMessageDialog(this,SearchCommon.resource.getText("SearchPanel_NO_RESULTS"),
                                          frame.getTitle(),
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
        }
	catch(Exception e) {
	}
        // Reached after a successful search, and also after an exception other than XError.
        WaitCursorUtility.hideWaitCursor(frame) ;
        }

        if (evt.getSource().equals(cmdSave)) {
                saveOutput();
        }

	if (evt.getSource().equals(cmdHelp)) {
            // With more than one help id, a SearchHelpPanel lets the user choose one, and only OK
            // opens it. With exactly one id, its key opens directly.
            HashMap helpids = SearchCommon.getHelpIDs();
            Object[] keys = helpids.keySet().toArray();
                if(helpids.size() > 1) {
                    SearchHelpPanel pnl = new SearchHelpPanel(helpids);

            int ret = JOptionPane.showConfirmDialog(this, pnl,
						SearchCommon.resource.getText("SearchHelpPanel_TITLE_HELP"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.PLAIN_MESSAGE,
                        null);

                    if (ret == JOptionPane.OK_OPTION){
                        VRTSHelp.showDocument(pnl.getHelpID());
                    }
                } else {
                            VRTSHelp.showDocument(keys[0].toString());
        }
	}

	// Hides and then disposes whichever host is set. For a panel with neither host, the button
	// does not exist.
	if (evt.getSource().equals(cmdCancel)) {
            if (d_parent != null) {
                d_parent.setVisible(false);
                d_parent.dispose();
            }
            if (f_parent != null) {
                f_parent.setVisible(false);
                f_parent.dispose();
            }
        }
    }

	/**
	 * The new frame is also forwarded to the criteria panel, so both use the same window.
	 */
	public void setParentFrame(VBaseFrame frame) {
        this.frame = frame;
        pnlCriteria.setParentFrame(frame);
    }

    // Reload the search types
    // Clear the results and refresh the table view
    public void refresh() {
        // The combo is emptied first so repeated calls do not duplicate types. A null type list
        // returns right after, leaving the criteria, results and Save button unchanged.
        cmbType.removeAllItems();
        Vector types = SearchCommon.getTypes();
        if (types == null) return;

        for (int i = 0; i < types.size(); i++) {
            cmbType.addItem(types.elementAt(i));
        }
        // The criteria panel is set to whatever is selected after filling. With an empty type list
        // that is null, and null is what gets passed.
        pnlCriteria.setType((SearchType)cmbType.getSelectedItem());

    SearchCommon.results = new Vector();
        pnlResults.refresh();
    cmdSave.setEnabled(false);
    }

    /**
     * Writes the results table model as tab-separated text. A header row of column names comes
     * first. Each data row is preceded by the platform line separator, so the file has no trailing
     * newline. Text is encoded with the default charset through getBytes. Cancelling the chooser
     * writes nothing.
     */
    private void saveOutput()
    {
        JFileChooser fc = new JFileChooser();

    // The cast requires the shared table's model to be an ISISTableModel.
    ISISTableModel tablemodel = (ISISTableModel)pnlResults.getTable().getModel();

        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
            // ".txt" is always added. For example, choosing report gives report.txt, and choosing
            // report.txt gives report.txt.txt.
            File file = fc.getSelectedFile();

            // Always append the text extension
            file = new File(file.getPath()+".txt");

            try{
                FileOutputStream filestream = new FileOutputStream(file);
                String nl = System.getProperty("line.separator");
                String tab = "\t";
        String value;
                String sep = tab;

                //write heading row
                for(int i=0; i<tablemodel.getColumnCount(); i++){
                    // The separator goes before every column except the first. Three columns give
                    // name, tab, name, tab, name.
                    if(i>0){
                        filestream.write(sep.getBytes());
                    }
                    filestream.write(tablemodel.getColumnName(i).getBytes());
                }

                // write the data
                for(int row = 0; row < tablemodel.getRowCount(); row ++){
                    filestream.write(nl.getBytes());

                    for(int col = 0; col < tablemodel.getColumnCount(); col ++){
                        if(col>0){
                            filestream.write(sep.getBytes());
                        }
            if(tablemodel.getValueAt(row, col) != null){
                            value = ((tablemodel.getValueAt(row, col)).toString());
            filestream.write(value.getBytes());
            }else{
                // For a null cell, the text the cell's renderer shows is written.
                TableCellRenderer cellRenderer = pnlResults.getTable().getCellRenderer(row,col);
                // The renderer is asked for a null value in the selected and focused state. Its
                // component supplies the text shown for an empty cell.
                java.awt.Component c = cellRenderer.getTableCellRendererComponent(pnlResults.getTable(),null,true,true,row,col);
                // A renderer that is not a JLabel contributes an empty string, so the tab layout
                // of the row still holds.
                value = (c instanceof javax.swing.JLabel) ? ((javax.swing.JLabel)c).getText() : "";
                filestream.write(value.getBytes());
            }
                    }
                }

                // The stream is closed after the last row has been written.
                filestream.close();
            }catch(IOException e){
                // The file is missing or partial: the user is told, with the system's reason.
                VOptionPane.showMessageDialog(this,SearchCommon.resource.getUMIMessage("SearchCommon_ERROR", VLocalizedResource.ERROR)+"\n"+e.getLocalizedMessage(),
                                              SearchCommon.resource.getText("PRODUCT_NAME"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
