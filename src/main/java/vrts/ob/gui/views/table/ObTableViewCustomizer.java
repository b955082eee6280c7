package vrts.ob.gui.views.table;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.ob.ci.dom.IData;

/**
 * What a table view hands to the extensions' view customizers: its table, whose model is a
 * DefaultTableModel, and the row objects (IData) in the order of the model's rows.
 */
public class ObTableViewCustomizer
{
	protected JTable m_table;
	protected Vector m_rowHeader;

	public ObTableViewCustomizer(JTable table, Vector rowHeader)
	{
		m_table = table;
		m_rowHeader = rowHeader;
	}

	public void setMultiSelect(boolean multiSelect)
	{
		m_table.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
		                                     : ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * The row objects
	 */
	public Vector getRowHeader()
	{
		return m_rowHeader;
	}

	public int getRowCount()
	{
		return m_table.getRowCount();
	}

	/**
	 * The number of columns shown
	 */
	public int getColumnCount()
	{
		return m_table.getColumnModel().getColumnCount();
	}

	/**
	 * The index of the shown column with the given identifier, or -1
	 */
	public int getColumnIndex(String identifier)
	{
		TableColumnModel columns = m_table.getColumnModel();
		for(int i = 0; i < columns.getColumnCount(); i++)
		{
			if(identifier.equals(columns.getColumn(i).getIdentifier()))
				return i;
		}
		return -1;
	}

	/**
	 * The shown column at index, or null when it is no ITableColumn
	 */
	public ITableColumn getTableColumn(int index)
	{
		TableColumn column = m_table.getColumnModel().getColumn(index);
		if(column instanceof ITableColumn)
			return (ITableColumn) column;
		return null;
	}

	/**
	 * Hides the column; the model keeps its data
	 */
	public void removeColumn(ITableColumn column)
	{
		m_table.removeColumn((TableColumn) column);
	}

	/**
	 * Adds the column's values for the row objects to the model and shows the column last.
	 */
	public void addColumn(ObTableColumn column)
	{
		DefaultTableModel model = (DefaultTableModel) m_table.getModel();
		Vector values = new Vector();
		for(int i = 0; i < m_rowHeader.size(); i++)
			values.addElement(column.getValue((IData) m_rowHeader.elementAt(i)));

		// the table must not rebuild its columns from the model, which would drop the
		// customizations made so far
		boolean autoCreate = m_table.getAutoCreateColumnsFromModel();
		m_table.setAutoCreateColumnsFromModel(false);
		model.addColumn(column.getIdentifier(), values);
		m_table.setAutoCreateColumnsFromModel(autoCreate);

		column.setModelIndex(model.getColumnCount() - 1);
		m_table.addColumn(column);
	}
}
