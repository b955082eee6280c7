/*
 * Feeds a table view with the shared SearchCommon.results instead of rows built from the passed
 * object, shows no extra columns, and applies extension customization using the first result.
 */
package vrts.search;

import java.util.HashSet;
import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.ISISTableView;

public class SearchTableView extends ISISTableView {
    IData object;
    
    public Vector makeRowVector(IData dataObject)
    {
        // Remembers the first result for applyClientExtensionCustomization; when there are no
        // results, the previous one is kept.
        if (SearchCommon.results!=null && SearchCommon.results.size()>0)
            object = (IData) SearchCommon.results.elementAt(0);

	return SearchCommon.results;
    }

    protected Vector makeColumnVector(HashSet properties) {
        return new Vector();
    }
 
    protected void applyClientExtensionCustomization(IData obj) {
        if (object!=null)
            super.applyClientExtensionCustomization(object);
        
    }
    
    

}
