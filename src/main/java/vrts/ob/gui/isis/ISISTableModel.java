package vrts.ob.gui.isis;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The model of an ISISTableView: one row per object of the row header, in its order.
 */
public class ISISTableModel extends DefaultTableModel {

    private Vector m_rowHeader;

    public ISISTableModel(Vector rowHeader, Vector data, Vector columnNames) {
        super(data, columnNames);
        m_rowHeader = rowHeader;
    }

    /**
     * The row objects (IData)
     */
    public Vector getRowHeader() {
        return m_rowHeader;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
