/*
 * Lets the user build a list of search statements for one search type and save that list as a
 * named query. setType fills the name and comparator combos from the type's properties, and
 * picking a name swaps in a value editor that matches the property's kind. Add turns the name,
 * comparator and value into a SearchStatement. It rejects duplicates, merges the statement into a
 * matching row, or appends it to the list model. Save joins the rows with getQuery and sends them,
 * with a name, description, active flag and locale, as a dispatch operation on the IData. Save
 * reads both the type and the IData, so setType and setIData must be called before it.
 */
package vrts.search;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import vrts.common.ui.VComboBox;
import vrts.common.ui.VOptionPane;
import vrts.common.ui.VPanel;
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
import vrts.search.vrts.onegui.util.MnemonicUtil;
import vrts.search.vrts.onegui.vm.widgets.VIntegerTextField;
import vrts.search.vrts.onegui.vm.widgets.VoTextField;
import vrts.search.vrts.util.resource.VLocalizedResource;

public class CriteriaPanel extends VPanel implements ActionListener {
    /**
     * Holds the saved queries in its parent container and receives the save dispatch; it stays
     * null until setIData is called.
     */
    private IData object;
    private VComboBox cmbName;
    private VComboBox cmbComparator;
    private VComboBox cmbValue;
    /**
     * Created anew each time a size property is selected and null before the first one, which is
     * why clear checks it.
     */
    private VSizeFieldCombo cmbSize;

    private GridBagConstraints gbc = new GridBagConstraints();
    private VIntegerTextField txtInteger = new VIntegerTextField(15);
    private VoTextField txtNormal = new VoTextField(15);
    /**
     * Value editor shown in row 2 of pnlOptions. It starts as an empty placeholder, and the name
     * handler replaces it with txtNormal, txtInteger, cmbValue or a new cmbSize. Add reads its
     * value from whichever editor this field holds.
     */
    private Container cmpValue = new Container();
    private VPanel pnlOptions;
    private VBaseFrame frame = (VBaseFrame) Environment.getParentFrame();
    private JList lstCriteria;
    /**
     * Holds SearchStatement objects; the Add, Remove and Save handlers and getQuery all cast its
     * elements to that type.
     */
    private DefaultListModel lstModel;
    private JButton cmdAdd;
    private JButton cmdRemove;
    private JButton cmdSave;
    /**
     * Search type whose properties fill cmbName; null until setType is called, and refresh does
     * nothing while it is null.
     */
    private SearchType type;
    private static JOptionPane optionPane;

    /**
      * Creates a new criteria panel.
      */
    public CriteriaPanel() {
        // The refresh call at the end of buildUI returns at once here because type is still null,
        // so the combos stay empty until setType.
        buildUI();
    }

    /**
      * Builds the user interface
      */
    private void buildUI() {
        // add button
        cmdAdd = new JButton(SearchCommon.resource.getText("CriteriaPanel_ADD"));
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("CriteriaPanel_ADD"), cmdAdd);
        cmdAdd.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("CriteriaPanel_ADD_DESCR"));
        // All three buttons and both combos report to this panel; actionPerformed tells them apart
        // by event source.
        cmdAdd.addActionListener(this);

        // remove button
        cmdRemove = new JButton(SearchCommon.resource.getText("CriteriaPanel_REMOVE"));
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("CriteriaPanel_REMOVE"), cmdRemove);
        cmdRemove.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("CriteriaPanel_REMOVE_DESCR"));
        cmdRemove.addActionListener(this);

        // save button
        cmdSave = new JButton(SearchCommon.resource.getText("CriteriaPanel_SAVE"));
        MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("CriteriaPanel_SAVE"), cmdSave);
        cmdSave.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("CriteriaPanel_SAVE_DESCR"));
        cmdSave.addActionListener(this);

        // property names
        cmbName = new VComboBox();
        cmbName.addActionListener(this);

        // property comparators
        cmbComparator = new VComboBox();
        cmbComparator.addActionListener(this);

        // list of values & chosen values
        cmbValue = new VComboBox();
        lstModel = new DefaultListModel();
        lstCriteria = new JList(lstModel);
        lstCriteria.getAccessibleContext().setAccessibleName(SearchCommon.resource.getText("CriteriaPanel_LIST"));
        lstCriteria.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("CriteriaPanel_LIST_DESCR"));
        JScrollPane scrollPane = new JScrollPane(lstCriteria);
        lstCriteria.setVisibleRowCount(4);
        scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // setup rules panel
        setLayout(new GridBagLayout());
        pnlOptions = new VPanel(new GridBagLayout());
        // The name and comparator combos get ipadx 35 and ipady 2; the array branch of the name
        // handler gives the value combo the same padding so the three rows line up.
        pnlOptions.add(cmbName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 35, 2));
        pnlOptions.add(cmbComparator, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 35, 2));
        // Row 2 holds the value editor, and the name handler removes and re-adds whatever cmpValue
        // holds at this same cell.
        pnlOptions.add(cmpValue, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(pnlOptions, new GridBagConstraints(0, 0, 1, 3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 5), 0, 0));
        // Only the list has weight 1, so it takes all spare width and height while the options and
        // button columns keep their preferred sizes.
        add(scrollPane, new GridBagConstraints(1, 0, 4, 3, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        VPanel pnlButtons = new VPanel(new GridBagLayout());
        pnlButtons.add(cmdAdd, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        pnlButtons.add(cmdRemove, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        pnlButtons.add(cmdSave, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        add(pnlButtons, new GridBagConstraints(5, 0, 1, 3, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

        refresh();
    }

    /**
      * Handles any action events
      */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(cmbName)) {
            // reset comparators
            SearchProperty prop = (SearchProperty) cmbName.getSelectedItem();
            // Nothing is rebuilt when no property is selected.
            if (prop == null)
                return;
            Vector comps = prop.getComparators();
            // The comparators come from the newly selected property and replace those of the
            // previous one.
            cmbComparator.removeAllItems();
            for (int i = 0; i < comps.size(); i++) {
                cmbComparator.addItem((Comparator) comps.elementAt(i));
            }

            // The old editor must leave the panel before cmpValue is reassigned, or both would
            // stay in the same cell.
            pnlOptions.remove(cmpValue);
            int ipadx = 0;
            int ipady = 0;

            // pick the value editor matching the property type
            if ((prop.getType() == SearchProperty.STRING) || (prop.getType() == SearchProperty.CUSTOM_STRING)) {
                // The shared text fields are reused and emptied, while the size editor is built
                // fresh with MB as its starting unit plus the property's own unit size and unit
                // name.
                txtNormal.setText("");
                cmpValue = txtNormal;
                cmpValue.setVisible(true);
            } else if ((prop.getType() == SearchProperty.SIZE) || (prop.getType() == SearchProperty.CUSTOM_SIZE)) {
                cmbSize = new VSizeFieldCombo(VSizeFieldCombo.MB, prop.getUnitSize(), prop.getUnitName());
                cmpValue = cmbSize;
                cmpValue.setVisible(true);
            } else if (prop.getType() == SearchProperty.INTEGER) {
                txtInteger.setText("");
                cmpValue = txtInteger;
                cmpValue.setVisible(true);
            } else if ((prop.getType() == SearchProperty.BITMASK_ARRAY) || (prop.getType() == SearchProperty.STRING_ARRAY) || (prop.getType() == SearchProperty.SUBTYPE_ARRAY) || (prop.getType() == SearchProperty.CUSTOM_STRING_ARRAY)) {
                ipadx = 35;
                ipady = 2;
                cmbValue.removeAllItems();
                for (int i = 0; i < prop.getArrayValues().size(); i++) {
                    cmbValue.addItem(prop.getArrayValues().elementAt(i));
                }
                cmpValue = cmbValue;
                cmpValue.setVisible(true);
            }
            else {
                // For any other kind, cmpValue keeps its current editor but hides it before it is
                // re-added below.
                cmpValue.setVisible(false);
            }

            pnlOptions.add(cmpValue, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), ipadx, ipady));
            pnlOptions.updateUI();
        }

        if (evt.getSource().equals(cmdAdd)) {
            // read the criteria the user entered
            SearchProperty prop = (SearchProperty) cmbName.getSelectedItem();
            Comparator comp = (Comparator) cmbComparator.getSelectedItem();
            // Both start empty, so an editor of none of the kinds below, such as the initial
            // placeholder, yields an empty value and display.
            String result = "";
            String display = "";


            // integer textfield, before the textfield it extends
            if (cmpValue instanceof VIntegerTextField) {
                result = Long.toString(((VIntegerTextField) cmpValue).getValue());
                display = result;
            } else if (cmpValue instanceof VoTextField) {
                // textfield
                result = ((VoTextField) cmpValue).getText();
                display = result;
            } else if (cmpValue instanceof VComboBox) {
                // combo-box
                result = ((VectorItem) ((VComboBox) cmpValue).getSelectedItem()).getValue();
                display = ((VectorItem) ((VComboBox) cmpValue).getSelectedItem()).toString();
            }
            else if (cmpValue instanceof VSizeFieldCombo) {
                // size field with units
                result = (Long.toString((((VSizeFieldCombo) cmpValue).getUnitValue())));
                display = ((VSizeFieldCombo) cmpValue).toString();
            }
            SearchStatement statement = new SearchStatement(type, prop, comp, result, display);

            // check if user has already entered this value
            int size = lstModel.size();
            // Exact duplicates are rejected first, before any merge is tried.
            for (int i = 0; i < size; i++) {
                SearchStatement s = (SearchStatement) lstCriteria.getModel().getElementAt(i);
                if (s.equals(statement)) {
                    String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_ADD_EXISTS", VLocalizedResource.WARNING);
                    VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            // Outside BOOLEAN, SIZE and CUSTOM_SIZE, the first statement that equalsPrefix matches
            // decides the outcome, because every branch returns. If equalsAny also matches, the
            // criteria already exist; if equalsPostfix matches, the value is already there;
            // otherwise the new value is appended to that statement.
            if ((prop.getType() != SearchProperty.BOOLEAN) && (prop.getType() != SearchProperty.SIZE) && (prop.getType() != SearchProperty.CUSTOM_SIZE)) {
                // If no row matches by prefix, the loop ends without returning and the statement
                // is added as a new row below.
                for (int i = 0; i < size; i++) {
                    SearchStatement s = (SearchStatement) lstCriteria.getModel().getElementAt(i);
                    if (s.equalsPrefix(statement)) {
                        if (s.equalsAny(statement)) {
                            String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_CRITERIA_EXISTS", VLocalizedResource.WARNING);
                            VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                            return;
                        } else if (s.equalsPostfix(statement)) {
                            String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_ADD_EXISTS", VLocalizedResource.WARNING);
                            VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                            return;
                        } else {
                            // append changes s in place, which fires no model event, so updateUI
                            // makes the list draw it again. An ArrayIndexOutOfBoundsException from
                            // append is reported with the MAX_ADDITIONAL warning.
                            try {
                                s.append(statement);
                                lstCriteria.updateUI();
                                return;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_MAX_ADDITIONAL", VLocalizedResource.WARNING);
                                VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                        }
                    }
                }
            } else {
                // BOOLEAN, SIZE and CUSTOM_SIZE never merge, so any equalsAny or prefix match rejects
                // the new statement.
                for (int i = 0; i < size; i++) {
                    SearchStatement s = (SearchStatement) lstCriteria.getModel().getElementAt(i);
                    if (s.equalsAny(statement) || s.equalsPrefix(statement)) {
                        String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_CRITERIA_EXISTS", VLocalizedResource.WARNING);
                        VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }

            // OK, checking's done, add!
            lstModel.addElement(statement);
        }

        if (evt.getSource().equals(cmdRemove)) {
            // check which criteria's were selected and store them
            int[] selected = lstCriteria.getSelectedIndices();
            Vector elements = new Vector();
            for (int i = 0; i < selected.length; i++) {
                elements.add(lstModel.getElementAt(selected[i]));
            }
            for (int i = 0; i < elements.size(); i++) {
                lstModel.removeElement(elements.elementAt(i));
            }
        }

        if (evt.getSource().equals(cmdSave)) {

            int size = lstModel.size();
            // An empty list is not saved; the user gets a warning instead.
            if (size < 1) {
                String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_NO_CRITERIA", VLocalizedResource.WARNING);
                VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The query text is built once, before the dialog, so it stays the same on every
            // retry.
            String query = getQuery();

            // One panel is reused on every pass, so what the user typed survives a retry; it is
            // given the queries that SearchCommon.getQueries returns for object.
            SearchSavePanel pnl = new SearchSavePanel(SearchCommon.getQueries(object), query);

            // Loops so the dialog reappears after a blank name or a refused overwrite. Any result
            // other than OK, including closing the dialog, ends the loop.
            while (true) {
                int ret = JOptionPane.showConfirmDialog(this, pnl, SearchCommon.resource.getText("SearchSavePanel_TITLE_SAVE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                if (ret != JOptionPane.OK_OPTION)
                    break;
                String name = pnl.getName();
                // A null, empty or all-space name shows a warning and loops back to the dialog.
                if ((name == null) || (name.trim().equals(""))) {
                    String umi_message = SearchCommon.resource.getUMIMessage("CriteriaPanel_NO_NAME", VLocalizedResource.WARNING);
                    VOptionPane.showMessageDialog(this, umi_message, SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
                }
                else {
                    String description = pnl.getDescription();
                    boolean active = pnl.getActive();
                    boolean overwrite = false;
                    boolean conflict = false;
                    SearchQuery target = null;
                    try {
                        // Each VRTS_Query in the parent container is compared by name, and every
                        // match asks whether to overwrite. With two matches answered yes, target
                        // ends as the later one; a no after a yes keeps the earlier choice. If
                        // getObjects or the loop throws XError, the check stops with what it has
                        // found so far.
                        Vector qs = object.getParentContainer().getObjects("VRTS_Query");
                        if ((qs != null) && (qs.size() > 0)) {
                            for (int i = 0; i < qs.size(); i++) {
                                SearchQuery q = new SearchQuery((IData) qs.elementAt(i));
                                if (q.getName().equals(name)) {
                                    conflict = true;
                                    int n = VOptionPane.showConfirmDialog(this, SearchCommon.resource.getText("CriteriaPanel_QUERY_EXISTS"), SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.YES_NO_OPTION);
                                    if (n == JOptionPane.YES_OPTION) {
                                        overwrite = true;
                                        target = q;
                                    }
                                }
                            }
                        }
                    } catch (XError e) {
                    }

                    // When a name match was found but the user declined to overwrite, this block
                    // is skipped and no break is reached, so the dialog opens again for another
                    // name.
                    if ((conflict && overwrite) || !conflict) {
                        try {
                            // Overwriting uses minor code 2000, the same code EditQueryAction
                            // sends to update a query; a new query uses 1000.
                            int minor = 1000; if (overwrite)
                                minor = 2000; ISISOperation op = new ISISOperation(0, minor);
                            SearchQuery q = pnl.getQuery();
                            if (q == null) q = target;
                            // The query picked in the save panel, or the one whose name was typed
                            // and overwritten, is the target; otherwise the panel's own object is.
                            if (q != null) op.setOperationValue("ObjectId", q.getIData().getId()); else
                                op.setOperationValue("ObjectId", object.getId());

                            PropertySet ps = new PropertySet();
                            try {
                                Property prop = new Property();
                                // Name is sent only for a new query; when overwriting, the target
                                // already has the typed name.
                                if (!overwrite) {
                                    prop.setKey("Name");
                                    prop.setPropertyType(7);
                                    prop.setValue(new UnicodeString(name));
                                    try {
                                        // Each property is inserted, and if insert throws XError
                                        // it is updated instead; every key below follows the same
                                        // pattern.
                                        ps.insert(prop);
                                    }
                                    catch (XError e) {
                                        ps.update(prop);
                                    }
                                }

                                prop = new Property();
                                prop.setKey("querystring");
                                prop.setPropertyType(7);
                                prop.setValue(new UnicodeString(query));
                                try {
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

                                // The current locale code is stored with the query as an unsigned
                                // 32-bit value.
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
                            // The dispatch goes through the panel's own IData even when ObjectId
                            // names another query.
                            OperationResponse or = object.callDispatch(op);

                            PropertySet out = or.getPropertySet();
                            // The returned property set is passed to handleTaskError together with
                            // object.
                            SearchCommon.handleTaskError(object, out);
                        } catch (XError e) {
                            // XError is reported; any other exception shows the general error
                            // message.
                            SearchCommon.handleTaskError(object, e);
                        } catch (Exception e) {
                            VOptionPane.showMessageDialog(this, SearchCommon.resource.getUMIMessage("SearchCommon_ERROR", VLocalizedResource.ERROR), SearchCommon.resource.getText("PRODUCT_NAME"), JOptionPane.ERROR_MESSAGE);
                        }
                        // Any attempt that reaches this point ends the loop, whether the dispatch
                        // succeeded or threw.
                        break;
                    }
                }
            }

        }
    }

    /**
      * Clears all fields and lists.
      */
    public void clear() {
        // Only the criteria list and the value editors are reset; the name and comparator combos
        // keep their items and their selection.
        lstModel.clear();
        if (cmbSize != null) {
            cmbSize.reset();
        }
        if (txtInteger != null) {
            txtInteger.setText("");
        }
        if (txtNormal != null) {
            txtNormal.setText("");
        }
    }

    /**
      * Return the current query.
      * @return Returns the QueryString for the current composite.
      */
    public String getQuery() {
        String query = "";
        // An empty list gives an empty string, with no type prefix.
        int size = lstCriteria.getModel().getSize();
        if (size < 1)
            return query;

        Vector criteria = new Vector();
        // Example: if getType returns T and the list has two rows, the result is type "T" followed
        // by both rows' getStatement text in list order, with nothing added between the parts.
        query += "type \"" + type.getType() + "\"";

        for (int i = 0; i < size; i++) {
            query += ((SearchStatement)lstModel.elementAt(i)).getStatement();
        }
        return query;
    }

    /**
      * Sets the display type.
      */
    public void setType(SearchType t) {
        // refresh reloads the combos for the new type, and then clear drops the statements and
        // values that were built for the old type.
        type = t;
        refresh();
        clear();
    }

    /**
      * Sets the IData for the given panel.
      */
    public void setIData(IData d) {
        object = d;
    }

    /**
      * Sets the frame.
      */
    public void setParentFrame(VBaseFrame f) {
        frame = f;
    }

    /**
      * Called whenever the type value changes.
      */
    public void refresh() {
        // Returns while no type is set, as happens during construction.
        if (type == null)
            return;
        Vector props = type.getProperties();
        cmbName.removeAllItems();
        for (int i = 0; i < props.size(); i++) {
            cmbName.addItem((SearchProperty) props.elementAt(i));
        }
        // The comparators are filled here for the first property only. The type must have at least
        // one property, because elementAt(0) throws on an empty vector.
        SearchProperty firstprop = (SearchProperty) props.elementAt(0);
        Vector comps = firstprop.getComparators();
        cmbComparator.removeAllItems();
        for (int i = 0; i < comps.size(); i++) {
            cmbComparator.addItem((Comparator) comps.elementAt(i));
        }

    }

}
