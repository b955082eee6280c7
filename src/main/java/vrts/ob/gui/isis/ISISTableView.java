/*
 * Shows the children of the selected object as a table. refresh gets the rows from makeRowVector
 * and takes the columns from the union of the rows' property keys. It builds an ISISTableModel
 * whose row header keeps the row objects, rebuilds the column model itself, and finally lets each
 * extension's view customizer adjust the table. setSelectedObject only stores the object, and
 * nothing changes on screen until refresh runs. A subclass can pick other rows or another column
 * order through the protected make methods.
 */
package vrts.ob.gui.isis;

import java.awt.Image;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.views.table.ObTableColumn;
import vrts.ob.gui.views.table.ObjectColumn;

/**
 * The table view of the selected object: one row per child the extensions leave to be shown, a
 * name column and a column per property of the rows; then the extensions' view customizers get
 * the table through an ISISTableViewCustomizer.
 */
public class ISISTableView implements IView {

    protected IData m_currentSelectedObject;
    private JTable m_table;
    private JScrollPane m_scrollPane;

    public ISISTableView() {
        m_table = new JTable();
        // With this off, setModel keeps the existing columns. refresh therefore removes them
        // itself and adds columns with its own identifiers and localized headers.
        m_table.setAutoCreateColumnsFromModel(false);
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_scrollPane = new JScrollPane(m_table);
    }

    public void setSelectedObject(IData obj) {
        m_currentSelectedObject = obj;
    }

    public IData getSelectedObject() {
        return m_currentSelectedObject;
    }

    public JTable getTable() {
        return m_table;
    }

    /**
     * Reads the rows anew and customizes the table.
     */
    public void refresh() {
        Vector rows = makeRowVector(m_currentSelectedObject);
        // With no selected object the table becomes empty, and applyClientExtensionCustomization
        // then skips the customizers.
        if (rows == null) {
            rows = new Vector();
        }
        // Every key that any row has becomes a column, so a row lacking a key gets null in that
        // cell. For example, rows with keys {Name, Size} and {Name, State} give the columns Size
        // and State.
        HashSet properties = new HashSet();
        for (int i = 0; i < rows.size(); i++) {
            Vector props = ((IData) rows.elementAt(i)).getProperties().getProperties();
            for (int j = 0; j < props.size(); j++) {
                properties.add(((Property) props.elementAt(j)).getKey());
            }
        }
        // the name column shows the name
        properties.remove("Name");
        Vector columns = makeColumnVector(properties);
        Vector names = new Vector();
        names.addElement("Name");
        names.addAll(columns);
        Vector data = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            IData row = (IData) rows.elementAt(i);
            Vector values = new Vector();
            // Model column 0 holds the display name from ISISUtility, not the Name property, which
            // was dropped from the keys above.
            values.addElement(ISISUtility.getName(row));
            for (int j = 0; j < columns.size(); j++) {
                Property property = row.getProperty((String) columns.elementAt(j));
                values.addElement((property == null) ? null : property.getValue());
            }
            data.addElement(values);
        }
        m_table.setModel(new ISISTableModel(rows, data, names));
        // The columns of the previous model are still in place because auto-creation is off. All
        // of them go before the new ones are added.
        while (m_table.getColumnCount() > 0) {
            m_table.removeColumn(m_table.getColumnModel().getColumn(0));
        }
        ObjectColumn nameColumn = new ObjectColumn("Name");
        nameColumn.setHeaderValue(ISISUtility.getLocalString("COLUMN.NAME"));
        m_table.addColumn(nameColumn);
        for (int j = 0; j < columns.size(); j++) {
            ObTableColumn column = new ObTableColumn((String) columns.elementAt(j));
            // Property column j reads model column j + 1, because model column 0 holds the names.
            column.setModelIndex(j + 1);
            m_table.addColumn(column);
        }
        applyClientExtensionCustomization(m_currentSelectedObject);
    }

    /**
     * The row objects shown for obj: its children.
     */
    protected Vector makeRowVector(IData obj) {
        // Returns null for no object, and refresh turns that into an empty row vector.
        return (obj == null) ? null : ISISUtility.getChildObjects(obj);
    }

    /**
     * The property columns, in the order of their names.
     */
    protected Vector makeColumnVector(HashSet properties) {
        Vector columns = new Vector(properties);
        Collections.sort(columns);
        return columns;
    }

    /**
     * Hands the table to the view customizer of each extension of obj.
     */
    protected void applyClientExtensionCustomization(IData obj) {
        if (obj == null) {
            return;
        }
        // Each customizer gets a new ISISTableViewCustomizer over the same table and row header.
        // Changes made by one extension are therefore visible to the extensions after it.
        Vector rowHeader = ((ISISTableModel) m_table.getModel()).getRowHeader();
        Vector extensions = ISISUtility.getExtensions(obj);
        for (int i = 0; i < extensions.size(); i++) {
            ICustomize customizer = ((IExtension) extensions.elementAt(i)).getViewCustomizerHandler(this);
            if (customizer != null) {
                customizer.update(obj, new ISISTableViewCustomizer(m_table, rowHeader));
            }
        }
    }

    public String getID() {
        return "ISISTableView";
    }

    public String getTitle() {
        return ISISUtility.getLocalString("TAB.TABLE");
    }

    public Image getIcon() {
        return null;
    }

    public JComponent getViewComponent() {
        return m_scrollPane;
    }

    public Object getProperty(Object key) {
        return null;
    }
}
