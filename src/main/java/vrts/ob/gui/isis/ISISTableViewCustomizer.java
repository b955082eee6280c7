package vrts.ob.gui.isis;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.views.table.ObTableColumn;
import vrts.ob.gui.views.table.ObTableViewCustomizer;

/**
 * What an ISISTableView hands to the extensions' view customizers. Columns are named by their
 * identifiers.
 */
public class ISISTableViewCustomizer extends ObTableViewCustomizer {

    private String m_viewCustomizerId;

    public ISISTableViewCustomizer(JTable table, Vector rowHeader) {
        super(table, rowHeader);
    }

    public TableColumn getColumn(int index) {
        return m_table.getColumnModel().getColumn(index);
    }

    public void removeColumn(TableColumn column) {
        m_table.removeColumn(column);
    }

    public void setColumnRenderer(String identifier, TableCellRenderer renderer) {
        int index = getColumnIndex(identifier);
        if (index != -1) {
            getColumn(index).setCellRenderer(renderer);
        }
    }

    public void setHeaderValue(String identifier, Object value) {
        int index = getColumnIndex(identifier);
        if (index != -1) {
            getColumn(index).setHeaderValue(value);
            m_table.getTableHeader().repaint();
        }
    }

    /**
     * Names the customization the view now has (e.g. "VeaHistoryView").
     */
    public void setViewCustomizerId(String id) {
        m_viewCustomizerId = id;
    }

    /**
     * Adds a column showing values[i] in row i.
     */
    public void addColumn(String identifier, Vector values) {
        ObTableColumn column = new ObTableColumn(identifier);
        for (int i = 0; i < values.size() && i < m_rowHeader.size(); i++) {
            column.setValue((IData) m_rowHeader.elementAt(i), values.elementAt(i));
        }
        addColumn(column);
    }

    /**
     * Sets the cell of the row object in the column of that identifier.
     */
    public void setValue(IData rowObject, String identifier, Object value) {
        int row = m_rowHeader.indexOf(rowObject);
        int index = getColumnIndex(identifier);
        if (row != -1 && index != -1) {
            m_table.getModel().setValueAt(value, row, getColumn(index).getModelIndex());
        }
    }

    public void moveColumn(int from, int to) {
        m_table.moveColumn(from, to);
    }
}
