/*
 * Builds a read-only two-column table for the first page of an object's property sheet: a type row
 * first, then one row per property in the order the property set holds them. The table is built on
 * the first getComponent call and reused afterwards, so later changes to the object show only on a
 * new page. The static helpers can build such rows and tables for other pages as well.
 */
package vrts.ob.gui.isis;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The page every property sheet starts with: the object's type and properties.
 */
public class DefaultPropertyPage implements IPropertyPage {

    private IData m_object;
    private JComponent m_component;

    public DefaultPropertyPage(IData obj) {
        m_object = obj;
    }

    public String getTitle() {
        return ISISUtility.getLocalString("TAB.GENERAL");
    }

    public JComponent getComponent() {
        // Built lazily. For example, an object with the properties Size and State gives three
        // rows: type, Size, State.
        if (m_component == null) {
            Vector rows = new Vector();
            rows.addElement(row(ISISUtility.getLocalString("LABEL.TYPE"), m_object.getType()));
            addPropertyRows(rows, m_object);
            m_component = createTable(rows);
        }
        return m_component;
    }

    public void onConfirm() {
    }

    /**
     * A row of a property table.
     */
    public static Vector row(Object name, Object value) {
        Vector row = new Vector();
        row.addElement(name);
        row.addElement(value);
        return row;
    }

    /**
     * Adds a row for each of the object's properties.
     */
    public static void addPropertyRows(Vector rows, IData obj) {
        Vector properties = obj.getProperties().getProperties();
        for (int i = 0; i < properties.size(); i++) {
            Property property = (Property) properties.elementAt(i);
            rows.addElement(row(property.getKey(), property.getValue()));
        }
    }

    /**
     * A read-only table of name/value rows.
     */
    public static JComponent createTable(Vector rows) {
        Vector columns = new Vector();
        columns.addElement(ISISUtility.getLocalString("COLUMN.PROPERTY"));
        columns.addElement(ISISUtility.getLocalString("COLUMN.VALUE"));
        JTable table = new JTable(new DefaultTableModel(rows, columns) {
            // Every cell refuses editing, so the table only displays values.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        return new JScrollPane(table);
    }
}
