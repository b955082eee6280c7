package vrts.ob.gui.views.table;

/**
 * A column of a table view that customizers can handle (see ObTableViewCustomizer).
 */
public interface ITableColumn
{
}
