package vrts.ob.gui.views.table;

/**
 * The column of a table view that shows the row objects themselves; customizers keep it.
 */
public class ObjectColumn extends ObTableColumn
{
	public ObjectColumn(String name)
	{
		super(name);
	}
}
