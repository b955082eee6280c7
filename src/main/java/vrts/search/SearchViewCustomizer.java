/*
 * Customizes a table view and its toolbar for search queries. update records the object it is
 * given and skips system groups and any customizer that is not an ObTableViewCustomizer; otherwise
 * it turns on multi-select. The first row header then picks the layout: a VRTS_Query or a queries
 * group goes to queryCustomizer, and anything else goes to the base adapter. queryCustomizer
 * removes every column after the first, fills a description column and a yes/no active column for
 * each row from SearchQuery, then adds both columns and sizes them from resource widths.
 * updateToolbar separately adds a search button for the first selected object.
 */
package vrts.search;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JToolBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.MultiSelectCustomizerAdapter;
import vrts.ob.gui.views.table.ITableColumn;
import vrts.ob.gui.views.table.ObTableColumn;
import vrts.ob.gui.views.table.ObTableViewCustomizer;

public class SearchViewCustomizer extends MultiSelectCustomizerAdapter 
{
    static Vector vColumns=null;
    /**
     * Holds the last object passed to update, set before any early return, so it is set even for
     * system groups and non-table customizers.
     */
    public IData objdata;


    public void update( IData ob , Object isisTableCustomizer )
    {
	// update all dynamic extension points here

	objdata = ob;
	// System groups get no customization at all, not even multi-select.
	if( ob.isA( "VRTS_SystemGroup" ) )
        {
	    return;
	}
	// Only ObTableViewCustomizer exposes row headers and columns, so any other customizer is left
	// untouched.
	if( !(isisTableCustomizer instanceof ObTableViewCustomizer) )
	{
	    return;
	}

	ObTableViewCustomizer itc = (ObTableViewCustomizer)isisTableCustomizer;
	itc.setMultiSelect( true );

	Vector rowHeader = itc.getRowHeader();
	// With no rows neither branch runs, so the base class implementation is not called either.
	if( rowHeader != null && rowHeader.size() > 0 )
        {
	    IData data = (IData)rowHeader.elementAt( 0 ); 

	    if( data.isA( "VRTS_Query" ) || SearchCommon.isQueriesGroup( data ) )
            {
		/* we are viewing the group that holds some queries or one group which is a 
		   mixture of groups and queries
		*/

		queryCustomizer( data,isisTableCustomizer );
	    }
	    else
            {
		//Call the base class implementation
		super.update(data, isisTableCustomizer);
	    }
	}
    }

    // a method to remove a column if it exists in a table
    void removeColumnInTable(String displayName, Object isisTableCustomizer)
    {
	ObTableViewCustomizer itc = (ObTableViewCustomizer)isisTableCustomizer;
	// getColumnIndex returns -1 when no column has this display name, and the call then changes
	// nothing.
	int index = itc.getColumnIndex( displayName );
	if( index != -1 )
        {
	    ITableColumn col = itc.getTableColumn( index );
	    if( col != null )
    	    {
                itc.removeColumn( col );
	    }
	}
    }

    // a method to remove all columns other than start column in a table
    private void removeAllAddedColumns(int startCol, IData obj, Object isisTableCustomizer )
    {
	ObTableViewCustomizer itc = (ObTableViewCustomizer)isisTableCustomizer;
	int totalCt = itc.getColumnCount();
	// Walks from the last column down so that each removal leaves the indices still to be visited
	// unchanged; with startCol 1 and 4 columns, indices 3, 2 and 1 go and index 0 stays.
	for(int ct=totalCt; ct> startCol; ct--)
        {
	    ITableColumn col = itc.getTableColumn( ct-1 );
	    if( col != null )
	    {
		itc.removeColumn( col );
	    }
	}
    }

    /**
     * Builds both new columns and fills them with row values before adding them, so the table
     * receives them complete. Each call first strips all columns but the first, so repeated
     * updates do not stack duplicate columns.
     */
    private void queryCustomizer( IData obj , Object isisTableCustomizer )
    {
	ObTableViewCustomizer itc = (ObTableViewCustomizer)isisTableCustomizer;
	Vector vColumns = null;
	Vector rowHeader = itc.getRowHeader();
	if( rowHeader != null && rowHeader.size() > 0 )
        {

	    IData data = (IData) rowHeader.elementAt( 0 ); 

	    // GENERIC GROUPS SHOULD NOT CALL THIS CUSTOMIZER
	    if(SearchCommon.isGenericGroup( obj ) )
	    {
		obj = data;
	    }
	    Vector vColumnData = new Vector();
	    if( vColumns == null )
	    {
		vColumns = new Vector();
	    }
	    else
            {
		vColumns.removeAllElements();
	    }
	    ObTableColumn qDescr = new ObTableColumn( SearchCommon.resource.getText( "SearchViewCustomizer_DESCRIPTION" ) );
	    ObTableColumn qActive = new ObTableColumn( SearchCommon.resource.getText( "SearchViewCustomizer_ACTIVE" ) );
	    vColumns.addElement( qDescr );
	    vColumns.addElement( qActive );
	    // Keeps column 0 and drops every column that an earlier call appended, before the new ones
	    // are added further down.
	    removeAllAddedColumns( 1, obj, isisTableCustomizer );

	    String description = "-";
	    // The row count comes from the customizer but rows are read from rowHeader, so every index
	    // below the count must exist in rowHeader.
	    for (int i=0; i< itc.getRowCount(); i++)
            {

		IData data1 = (IData)rowHeader.elementAt( i );
		if( data1 != null )
                {
		    SearchQuery q = new SearchQuery( data1 );
		    description = q.getDescription();
		    // An empty description becomes "-" so the cell is never blank.
		    description = checkForEmpty( description );
		    if( qDescr != null )
		    {
			qDescr.setValue( data1, description );
		    }
                    // The same local string is reused for the localized yes/no text of the active
                    // column.
                    boolean active = q.getActive();
                    if( active )
                      description = SearchCommon.resource.getText( "YES_ID" );
		    else
                      description = SearchCommon.resource.getText( "NO_ID" );
		    if( qActive != null )
		    {
			qActive.setValue( data1, description );
		    }
		}
	    }

	    for( int c=0; c< vColumns.size(); c++ )
            {
		itc.addColumn( (ObTableColumn)vColumns.elementAt(c) );  
	    }
            // Widths are looked up under the same resource keys as the column titles; setting both
            // the preferred and the current width makes the column open at that size.
            int prefwidth = 0;
	    if( qDescr != null )
	    {
		prefwidth = SearchCommon.resource.getColumnWidth("SearchViewCustomizer_DESCRIPTION");
		qDescr.setPreferredWidth(prefwidth );
		qDescr.setWidth( prefwidth);
	    }

	    if( qActive != null)
	    {
		prefwidth = SearchCommon.resource.getColumnWidth("SearchViewCustomizer_ACTIVE");
		qActive.setPreferredWidth( prefwidth );
		qActive.setWidth( prefwidth );
	    }

	    return;
	}
    } // queryCustomizer ...

    /**
     * Nothing is added when there is no selection, no area or no toolbars. Otherwise the object is
     * mapped through SearchCommon.getSystemObject, and the new button's enabled state follows
     * SearchCommon.canSearch.
     */
    public void updateToolbar( Vector selectedObjects, IToolBarArea area )
    {
	IData obj = null;
        if( selectedObjects != null && selectedObjects.size() > 0 )
        {
            obj = (IData)selectedObjects.elementAt( 0 );
        }
	if( obj == null )
	{
	    return;
	}
	if( area == null )
	{
	    return;
	}
	if( area.getToolBars() == null )
	{
          return;
        }

	obj = SearchCommon.getSystemObject( obj );
        JToolBar primaryToolbar = (JToolBar)area.getToolBars().elementAt(0);
        SearchAction searchAction = new SearchAction( obj, SearchCommon.images.SEARCH );
	JButton cmdSearch = primaryToolbar.add( searchAction );
	cmdSearch.setEnabled( SearchCommon.canSearch() );
    }

// Avoid returning empty strings back to table.
    private String checkForEmpty(String value)
    {
        // Only a zero-length value becomes "-"; whitespace and any other text are returned
        // unchanged.
        if(value.length() < 1)
        {
           return "-";
        }
        else
        {
          return value;
        }
    }

}
