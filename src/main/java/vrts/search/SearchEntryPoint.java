/*
 * Hooks the search extension into the console for one connected system. init builds a key from the
 * resolved system object and stores it as a JVM system property, so a second init for the same
 * system returns early while the first is still live. Otherwise init creates the customizers and
 * fills SearchCommon's static resource, locale, comparators and table view. The framework then
 * reads these back through the handler getters, and updateViews swaps in the extension's views.
 * shutdown sets the key to "false", which lets a later init for that system run again.
 */
package vrts.search;

import java.util.Enumeration;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.isis.ISISTableView;
import vrts.ob.gui.utils.I18NUtility;
import vrts.search.vrts.onegui.util.I18NUtil;
import vrts.search.vrts.util.resource.VLocalizedResource;

public class SearchEntryPoint extends ClientExtensionAdapter {

    SearchCommon common;
    SearchMenuCustomizer menuCustomizer;
    SearchActionMenuCustomizer actionMenuCustomizer;
    SearchViewCustomizer viewCustomizer;
    SearchToolbarCustomizer toolbarCustomizer;
    SearchDetailsView searchDetailsView;

    String Search_ID ;

    private PropertySet capabilities ;

    public void init(Environment envObject) {
        // The system object that getSystemObject's fallback caches is that of the connection
        // before; this connection's lookup below must not find it.
        SearchCommon.system = null;
        try {
            IContainer container = envObject.getContainer();
            // The first VRTS_SystemGroup object is resolved to its system object, which is null
            // when none is found.
            IData obj = (IData) container.getObjects("VRTS_SystemGroup").elementAt(0);
            obj = SearchCommon.getSystemObject(obj);
            if(obj != null ) {
                // The key is the object's text appended without a separator: a system printing as
                // "hostA" gives "SEARCH_IDhostA".
                Search_ID = new StringBuffer("SEARCH_ID").append(obj.toString()).toString() ;

                String key = System.getProperty(Search_ID);
                // null means no init has run for this system, and "false" means shutdown has run.
                // Any other value returns with every handler left null, so this instance
                // contributes nothing.
                if(key != null && !key.equals("false")) return ;

                System.setProperty(Search_ID, "true");
            }
        } catch (XError e) {

        }
        // This is also reached when the lookup fails or throws XError; Search_ID then stays null
        // and no guard property is set.
        common = new SearchCommon();
        menuCustomizer = new SearchMenuCustomizer();
        actionMenuCustomizer = new SearchActionMenuCustomizer();
        toolbarCustomizer = new SearchToolbarCustomizer();
        viewCustomizer = new SearchViewCustomizer();
        // The locale on the next line comes from this bundle, so the bundle must be created first.
        SearchCommon.resource = new VLocalizedResource(I18NUtility.getLoadedLocale(), "SearchResourceBundle", this.getClass().getClassLoader());
        SearchCommon.locale = SearchCommon.resource.getUtilizedLocale();
        I18NUtil.setLocale(SearchCommon.locale);
        SearchCommon.comparators = new ComparatorFactory();
        SearchCommon.tableView = new SearchTableView();
    }

    public ICommon getCommonHandler() {return common;}

    public ICustomize getViewCustomizerHandler(IView view) { return viewCustomizer; }

    public IMenuCustomizer getMenuHandler(IData data) {return menuCustomizer;}

    public IActionMenuCustomizer getActionMenuHandler(IData data) {return actionMenuCustomizer;}

    public IToolBarCustomizer getToolBarHandler(IData data) {return toolbarCustomizer;}

    public String getId() {return "SearchExtension";}

    public void updateViews(IData obj, IViewStore vStore) {
        java.util.Enumeration vt = vStore.getViews();

        while (vt.hasMoreElements()) {
            IView view = (IView) vt.nextElement();
            // A SearchTableView is replaced by the single shared instance created in init.
            if(view instanceof SearchTableView) {
                vStore.remove(view);
                vStore.add(SearchCommon.tableView);
            }
            if(view instanceof ISISTableView){
                if(obj.isA("VRTS_Query")) {

                    SearchQuery q = new SearchQuery(obj);

                    // Only active queries get the details view. It is built once, from the first
                    // query seen, and that same instance is reused for later queries.
                    if(q.getActive()) {

                     vStore.remove(view);
                     if(searchDetailsView == null) {
                        searchDetailsView = new SearchDetailsView(obj);
                     }

                     vStore.add(searchDetailsView);
                    }
                }
            }
        }
    }

    public void updatePropertyPages(IData obj, IPropertyPages props) {
        if(obj.isA("VRTS_Query")) {
        SearchQuery q = new SearchQuery(obj);
        QueryPropertyPage pp = new QueryPropertyPage(q, props);
        }
    }

    public void shutdown() {
      SearchAction.disposeSearchWindow();
      // Search_ID is null when init never resolved a system, so no guard property is reset.
      if (Search_ID != null) {
        System.setProperty(Search_ID, "false");
      }
      I18NUtil.setLocale (null);
    }

   public PropertySet getCapabilities()
   {
      // The set is built on the first call and cached. Insert errors are swallowed, so the cached
      // set may lack the ActionEnabled entry.
      if ( capabilities == null )
      {
         capabilities = new PropertySet();
         try {
            capabilities.insert( "ActionEnabled", new Bool( true ), 0L );
         } catch( NoSuchFieldError nifE ) {
         } catch( Exception cfE ) {
         }
      }
      return capabilities;
   }
}
