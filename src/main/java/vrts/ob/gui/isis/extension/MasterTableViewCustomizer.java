/*
 * Customizes ISIS table views through an ISISTableViewCustomizer. A GUIObject first gets changes
 * chosen by its id: the exact private root id keeps only object columns. Ids starting with
 * Private_Root or Host get boolean renderers, localized headers and their own customizer id. Then,
 * for any object, a State column without a renderer gets the shared StateRenderer, whose text
 * comes from the row's data object rather than the cell value, and a raw State header is
 * localized.
 */
package vrts.ob.gui.isis.extension;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.isis.ISISTableModel;
import vrts.ob.gui.isis.ISISTableViewCustomizer;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.views.table.BooleanTableCellRenderer;
import vrts.ob.gui.views.table.ObjectColumn;

/**
 * Class to customize the table view for the view menu isis table view
 * and sets the header name for an column state and also sets the preference
 * manger values for table display
 */
public class MasterTableViewCustomizer implements ICustomize 
{
	/**
	 * One renderer instance is reused for every State column this customizer sets up.
	 */
	StateRenderer m_stateRenderer = new StateRenderer();

    public void update( IData dataObject, Object isisTableCustomizer ) 
	{
        // The second argument must be an ISISTableViewCustomizer, or the cast throws
        // ClassCastException.
        ISISTableViewCustomizer itc = (ISISTableViewCustomizer) isisTableCustomizer;

        /* the dataObject will be an instance of GUIObject if we have a non Manager */
        /* managed root                                                              */

        if( dataObject instanceof GUIObject )
            guiObjectUpdate( ( GUIObject )dataObject, itc);

        /* setup the classic SSM style state render */

        int stateIndex = itc.getColumnIndex( "State" );

        // Without a State column the update ends here, after any GUIObject changes have been
        // applied.
        if( stateIndex == -1)
            return;

        TableColumn stateColumn = itc.getColumn( stateIndex );

        if( stateColumn != null) {
            TableCellRenderer tcr = stateColumn.getCellRenderer();

            // An existing renderer is left in place and is only noted in the debug output.
            if( tcr == null )
                  itc.setColumnRenderer( "State", m_stateRenderer );
            else
                  if( Environment.debug) Debug.write(new StringBuffer().append("StateRenderer already set: ").append(tcr.toString()).toString());

            Object columnIdentifier = stateColumn.getHeaderValue();

			String colName = columnIdentifier.toString();

			// The header is replaced only while it still reads exactly State.
			if(colName.equals("State")){
				/* replace the raw header with the localized one */
		        itc.setHeaderValue("State",ISISUtility.getLocalString("STATE"));
			}
       }
   }

	private void guiObjectUpdate(GUIObject guiObj, ISISTableViewCustomizer itc)
	{
        String id = (String) guiObj.getGUIProperty("GUI_ID");

        /* if no ID is set, exit */

        if(id == null)
			return;

        // The exact id Private_Root_Root keeps only ObjectColumn instances and skips the renderer
        // and header changes below.
        if(id.equals("Private_Root_Root") )
		{
			/* remove all the columns except the object column */
			
			int columnCount = itc.getColumnCount();

			// Walking from the last index down keeps the unvisited indexes valid as columns go:
			// with four columns, removing index 3 leaves 0 to 2 where they were.
			for(int i = columnCount - 1;i>=0;i--) { //remove the extra columns from table
				TableColumn tc = itc.getColumn(i);
				if(tc instanceof ObjectColumn)
					continue;
				itc.removeColumn(tc);
			}
			return;
		}

		/* for the private roots and hosts -- use the special column render and headers */

        if(id.startsWith("Private_Root") || id.startsWith("Host"))
		{
			// Covers ids starting with Private_Root, other than the exact root id handled above,
			// or with Host. Any exception is logged and the remaining steps of this block are
			// skipped.
			try{
				/* setup the special boolean renderer */

				BooleanTableCellRenderer btcr = new BooleanTableCellRenderer(  );

				// Both flag columns share one BooleanTableCellRenderer.
				itc.setColumnRenderer( "Password_Stored",             btcr );
				itc.setColumnRenderer( "Reconnect_At_Logon",  btcr );

				itc.setHeaderValue( "Password_Stored",  ISISUtility.getLocalString("PASSWD_STORED") );
				itc.setHeaderValue( "Reconnect_At_Logon",  ISISUtility.getLocalString("RECONNECT_LOGON") );
				itc.setHeaderValue( "State", ISISUtility.getLocalString("STATE"));
				itc.setHeaderValue( "User_Name", ISISUtility.getLocalString("USER_NAME"));

				itc.setViewCustomizerId( "VeaHistoryView" );
			}
			catch(Exception e)
			{
				Debug.write(e);
			}
		}
	}

    /**
     * Works on fixed column names. It removes NEW_THING if present, adds New_Column filled with
     * row numbers and moves it first, then adds and removes ToRemoveColumn. It also sets values, a
     * DemoCellRenderer and a new header, and reports each step on standard output or the debug
     * log; data is used only in the setValue calls.
     */
    private void removeAllColumns(IData data,ISISTableViewCustomizer itc )
    {
      itc.getColumnCount();
      //remove the required column

      int index = itc.getColumnIndex("NEW_THING");
      if(index == -1)
      {
       System.out.println("PROPERTY_NEW Not found");
      }


      if(index != -1)
      {
        TableColumn col = itc.getColumn(index);
        if(col != null)
        {
         System.out.println((String) col.getIdentifier());
         itc.removeColumn(col);
         System.out.println("COLUMN REMOVED");
        }
        else
        {
         int count= itc.getColumnCount();
         System.out.println("Table has "+ count+" columns");
         System.out.println("requesting column"+index);

        }
      }

        Vector newColumn = new Vector();
        int rowCount = itc.getRowCount();

        for (int i=0; i<rowCount; i++)
        {
          // Each row gets its index as text, so three rows give 0, 1 and 2.
          newColumn.addElement(""+i);
        }

        itc.addColumn("New_Column",newColumn);
        itc.setValue(data,"New_Column","SetValueNewColumn");
        int colIndex = itc.getColumnIndex("New_Column");
        itc.moveColumn(colIndex,0);
        itc.addColumn("ToRemoveColumn",new Vector());

        if(Environment.debug)
          Debug.write("TEST1: Added Column to be removed");

        int removeIndex = itc.getColumnIndex("ToRemoveColumn");

        if(Environment.debug)
	      Debug.write("TEST2: ToRemoveColumn Index = "+ removeIndex);

        TableColumn removeCol = itc.getColumn(removeIndex);
        itc.removeColumn(removeCol);
        itc.setValue(data,"Name","SetValueName");

        if(Environment.debug)
          Debug.write("TEST3: Set value customization ");

        itc.setColumnRenderer("New_Column", new DemoCellRenderer());

        if(Environment.debug)
          Debug.write("TEST4: Renderer customization for NewColumn");

        itc.setHeaderValue("New_Column","New customised Header");

        if(Environment.debug)
          Debug.write("TEST5: New column identifier changed to NewCustomizedHeader");
        // After the header change, the column is looked up by its new header text.
        int newIndex = itc.getColumnIndex("New customised Header");
        if(Environment.debug)
          Debug.write("TEST: Index of the column after identifier change "+newIndex);
        itc.setValue(data,"New customised Header","SomeValue");
        if(Environment.debug)
          Debug.write("TEST6: Set value after header customization");

        int colcnt = itc.getColumnCount();

        if(Environment.debug)
        {
          Debug.write("TEST7: Column Count: " +colcnt);
          Debug.write("TEST8: Second Column Identifier: " + itc.getColumn(1).getIdentifier());
          Debug.write("TEST9: Second Column HeaderValue : " +itc.getColumn(1).getHeaderValue());
        }
    }
   /**
    * Appends a marker to the default text, so a cell showing 5 renders as 5 :SetRenderer: .
    */
   private class DemoCellRenderer extends DefaultTableCellRenderer
   {
      public DemoCellRenderer()
      {
      }
      public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus,
	               int row, int column)
      {
       super.getTableCellRendererComponent(table,value, isSelected, hasFocus,row, column);
       String text = getText();
       setText(text+" :SetRenderer: ");
       return this;
      }
   }

   private static class StateRenderer extends DefaultTableCellRenderer {

      /**
       * Fetched once in the constructor and read on every render.
       */
      PreferenceManager m_preferences;

      public StateRenderer() {
         m_preferences = PreferenceManager.getPreferenceManager();
      }

      public Component getTableCellRendererComponent( JTable table,
			                                          Object value,
			                                          boolean isSelected,
			                                          boolean hasFocus,
			                                          int row,
			                                          int column) {

         Color selectForeground = m_preferences.getSelectionForeground();
         Color selectBackground = m_preferences.getSelectionColor();
         m_preferences.getForegroundColor();
         m_preferences.getViewColor();

         // Selection colours from the preferences are applied to the whole table on each render,
         // before the default rendering uses them.
         table.setSelectionBackground( selectBackground );
         table.setSelectionForeground( selectForeground );
        
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

         // The table model must be an ISISTableModel. Its row header holds one IData per row,
         // looked up by the row index passed in.
         ISISTableModel model = (ISISTableModel)table.getModel();
         Vector rowHeader =   model.getRowHeader();

         IData i_data = (IData)rowHeader.elementAt( row );

		 String state = ISISUtility.getState( i_data );
	     // The cell value is ignored; the text is whatever ISISUtility.getState returns for the
	     // row's object.
	     setText(state);


         return this;
      }
   }
}
