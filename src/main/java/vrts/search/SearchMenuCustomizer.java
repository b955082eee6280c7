/*
 * Adds search entries to the console menus. update puts a separator and a search item on the Tools
 * menu once, detected by the item's icon, and in that same pass adds edit and remove entries to
 * the Action menu when a query is selected. updatePopupMenu adds its items on every call, with no
 * check for duplicates. Both methods store the resolved system object in a field that SearchAction
 * receives.
 */
package vrts.search;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.utils.MenuUtility;
import vrts.search.vrts.onegui.util.MnemonicUtil;

public class SearchMenuCustomizer extends MenuCustomizerAdapter {

    /**
     * Holds the system object resolved from the most recent obj; it is overwritten on each update
     * call.
     */
    public IData object;

     public void update(IData obj, JMenuBar menubar) {
        object = SearchCommon.getSystemObject(obj);

        JMenuItem tmi = MenuUtility.getMenuItem(menubar, "TOOLS_MENU");
        JMenu menu =null;

        if(tmi instanceof JMenu) menu = (JMenu)tmi;

        boolean added = false;

        for(int i=0; i < menu.getItemCount(); i++) {
           JMenuItem item = menu.getItem(i);

            if(item == null) continue ;

            Icon icon = item.getIcon();
            // This is a reference comparison. It matches only when the item carries the same
            // shared icon instance passed to SearchAction below.
            if(icon == SearchCommon.images.SEARCH) {
                // we've been to this path before
                added = true;
                break;
            }

        }

        // Once the search item exists, this block is skipped, and so are the query entries for the
        // Action menu, which are added only in the pass that creates the search item.
        if(!added) {
            //Separator
            menu.addSeparator();

            //The new menu item
            SearchAction searchAction = new SearchAction(object, SearchCommon.images.SEARCH);
            JMenuItem search = menu.add(searchAction);
            MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SEARCH_REPORT_ID"), search);

            //enable the menu based on current access
            search.setEnabled(SearchCommon.canSearch());

            // If an isis query is selected, add options
            //at the end of the action menu.
            if(obj.isA("VRTS_Query")) {

                JMenuItem m = MenuUtility.getMenuItem(menubar, "ACTION_MENU");
                JMenu amenu =null;

                if(m instanceof JMenu) amenu = (JMenu)m;
                if(amenu != null) {
                    //Separator
                    amenu.addSeparator();

                    EditQueryAction eq = new EditQueryAction(new SearchQuery(obj));
                    JMenuItem eqm = amenu.add(eq);
                    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("EDIT_QUERY_ID"), eqm);

                    RemoveQueryAction rq = new RemoveQueryAction(new SearchQuery(obj));
                    JMenuItem rqm = amenu.add(rq);
                    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("REMOVE_QUERY_ID"), rqm);
                }
            }
        }
    }

     public void updatePopupMenu(IData obj, JPopupMenu popupMenu) {
      object = SearchCommon.getSystemObject(obj);

      if(obj.isA("VRTS_SystemGroup")) {

        //The new menu item
        SearchAction searchAction = new SearchAction(object, SearchCommon.images.SEARCH);
        JMenuItem search = popupMenu.add(searchAction);
        // The item was already added by the line above; Swing removes a component from its parent
        // before adding it again, so it appears once.
        popupMenu.add(search);
        //enable the menu based on current access
        search.setEnabled(SearchCommon.canSearch());
      }

       // If an isis query is selected, add options to the right-click menu
       if(obj.isA("VRTS_Query")) {
         // Each action gets its own SearchQuery wrapper around the same object.
         EditQueryAction eq = new EditQueryAction(new SearchQuery(obj));
         popupMenu.add(eq);

         RemoveQueryAction rq = new RemoveQueryAction(new SearchQuery(obj));
         popupMenu.add(rq);

       }

    }
}
