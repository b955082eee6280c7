/*
 * Details tab for a selected query. Its rows are the objects listed as the query's children,
 * fetched from the query's container. Column customization comes from the first child, so the
 * table matches the type of the results.
 */
package vrts.search;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.isis.ISISTableView;

public class SearchDetailsView extends ISISTableView {

    public SearchDetailsView(IData obj) {
        m_currentSelectedObject = obj;
    }

   public String getTitle() {
       return SearchCommon.resource.getText("Tab_DETAILS");
   }

   public Image getIcon() {
        ImageIcon icon = SearchCommon.images.QUERY;
        return icon.getImage();
   }

   public void fillData() {
        makeRowVector(m_currentSelectedObject);
   }

   /**
    * Returns null for objects that are not queries, for queries without a child list, or when the
    * lookup throws.
    */
   protected Vector makeRowVector(IData obj) {
        if (obj.isA("VRTS_Query")) {
            Vector childrenIDs = ((DBNode)obj).getChildren();
            if (childrenIDs != null) {
                try {
                    return obj.getParentContainer().getObjects(childrenIDs);
                } catch(XError e) {
                }
            }
        }
        return null;
   }

    /**
     * Objects that are not queries get no customization. A query with no child list is customized
     * from the query itself, and one whose lookup returns no objects gets none.
     */
    protected void applyClientExtensionCustomization(IData obj) {
        if (obj.isA("VRTS_Query")) {
            Vector childrenIDs = ((DBNode)obj).getChildren();
            if (childrenIDs != null) {
                try {
                    Vector iDataVector = obj.getParentContainer().getObjects(childrenIDs);
                    if (iDataVector.size() > 0)
                        super.applyClientExtensionCustomization((IData)iDataVector.elementAt(0));
                } catch(XError e) {
                }
            } else {
                super.applyClientExtensionCustomization(obj);
            }
        }
    }
    
   public String getID() {
      return "SearchDetailsView";
   }
}
