/*
 * Draws a table cell as a centred check box in the table's colours, using the selection colours
 * when the row is selected.
 */
package vrts.ob.gui.views.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a yes/no cell as a check box: ticked for Boolean.TRUE or a value reading "true".
 */
public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer
{
	public BooleanTableCellRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		// With the border off, the box shows only on the cell background that the colour calls
		// above set.
		setBorderPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                               boolean hasFocus, int row, int column)
	{
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// The test reads the value's text and ignores case, so "TRUE", "True" and Boolean.TRUE all
		// tick the box; a null value or any other text leaves it clear.
		setSelected(value != null && "true".equalsIgnoreCase(value.toString()));
		return this;
	}
}
