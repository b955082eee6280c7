package vrts.ob.gui.views.table;

import java.util.Hashtable;

import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IData;

/**
 * A table column that holds its own value for each row object. Its name is both identifier and
 * header.
 */
public class ObTableColumn extends TableColumn implements ITableColumn
{
	private Hashtable m_values = new Hashtable();

	public ObTableColumn(String name)
	{
		setIdentifier(name);
		setHeaderValue(name);
	}

	public void setValue(IData rowObject, Object value)
	{
		m_values.put(rowObject, value);
	}

	/**
	 * The value set for rowObject, or null
	 */
	public Object getValue(IData rowObject)
	{
		return m_values.get(rowObject);
	}
}
