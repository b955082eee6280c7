/*
 * Chooses the tree icon for search objects, based on the object last passed to setCurrentObject. A
 * query group gets the folder icon, and a VRTS_Query gets the active or plain query icon depending
 * on its active flag. The VISISObject overloads overwrite that stored object before delegating, so
 * each call depends on the one before it.
 */
package vrts.search;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IconAdapter;
import vrts.search.vrts.util.objects.VISISObject;

public class SearchIcon extends IconAdapter {

    private IData currentObject;

    public void setCurrentObject(IData obj) {
        currentObject = obj;
    }

    public ImageIcon getIcon() {
        // The group test runs first, so an object that is both a group and a query gets the folder
        // icon.
        if(SearchCommon.isQueriesGroup(currentObject)){
            return SearchCommon.images.QUERY_FOLDER;
        } else {

        if(currentObject.isA("VRTS_Query")){
            SearchQuery q = new SearchQuery(currentObject);
            if(q.getActive()) {
                return SearchCommon.images.ACTIVE_QUERY;
            } else {
                return SearchCommon.images.QUERY;
            }
        } else {
            // Objects that are neither a group nor a query get no icon from this provider.
            return null;
        }
        }
    }

    public int getOverlay() {
        // Always 0, so no overlay is drawn.
        return 0;
    }

    public boolean isOverrideable() {
        return false;
    }

    public ImageIcon getIcon(VISISObject obj) {
        setCurrentObject(obj.getIData());
        return getIcon();
    }

    public int getOverlay(VISISObject obj) {
        setCurrentObject(obj.getIData());
        return getOverlay();
    }

}
