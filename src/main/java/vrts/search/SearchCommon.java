/*
 * Shared static state and helpers for the search extension. The locale, localized resources,
 * registered search types, comparators, results, table view, system object and images are held in
 * statics that cleanup releases. Helpers find a connection's system object, resolve host names for
 * dialog titles, list the saved queries in a container and decide whether a group holds queries.
 * The three handleTaskError overloads end in one method that reads the Result and exception
 * properties of an operation's output and reports a failure, through XErrorHelper when an XError
 * exists and in an error dialog otherwise.
 */
package vrts.search;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vrts.common.ui.VOptionPane;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.extension.CommonAdapter;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.search.vrts.util.exceptions.InvalidTypeException;
import vrts.search.vrts.util.resource.VLocalizedResource;
import vrts.search.vrts.util.system.ISISSystem;

public class SearchCommon extends CommonAdapter {
    
    public static Locale locale;
    public static VLocalizedResource resource;
    private static Vector types = new Vector();
    private static HashMap helpids = new HashMap();
    public static ComparatorFactory comparators;
    public static Vector results;
    public static SearchTableView tableView;
    public static final String REPLACE_STATEMENT = "REPLACE_STATEMENT"; 
    public static ISISSystem system;
    public static String hostname;
    public static SearchImages images = new SearchImages();
    public static SearchIcon searchIcon = new SearchIcon();
    
    /**
     * After cleanup most statics are null. canSearch still answers false, but addType and the
     * helpers that use resource need the statics set again before use.
     */
    public static void cleanup() {
        locale = null;
        if (resource != null) {
            resource.cleanup();
            resource = null;
        }
        types = null;
        if (comparators != null) {
            comparators.cleanup();
            comparators = null;
        }
        results = null;
        tableView = null;
        system = null;
        hostname = null;
        images = null;
        searchIcon = null;
        types = null;
    }
    
    public static Vector getTypes() { return types; }
    public static void addType(SearchType t) { types.add(t); }
    /**
     * The first title registered for an id wins, and later duplicates are ignored.
     */
    public static void addHelpID(String id, String title) {
        if (!helpids.containsKey(id))
            helpids.put(id, title);
    }
    public static HashMap getHelpIDs() { return helpids; }
    
    /**
     * Search is offered only when at least one type is registered and cleanup has not cleared the
     * list.
     */
    public static boolean canSearch() {
        if ( (types != null) && (types.size() != 0) ) return true;
        return false;
    }
    
    /**
     * Prefers the system group of an agent container whose server name is StorageAgent; if no
     * agent matches, it returns the first system group in the object's own container. Any
     * exception falls back to the cached ISISSystem.
     */
    public static IData getSystemObject(IData obj){
        IData so = null;
        try{
            IContainer container = obj.getParentContainer();
            // elementAt(0) throws when the container holds no system group, which sends control to
            // the fallback.
            so =(IData)( container.getObjects("VRTS_SystemGroup").elementAt(0));
            Object[] ids = container.getAgentIdsInDomain();
            // The loop stops at the first matching agent.
            for (int i=0; ids != null && i<ids.length;i++){
                GUID id = (GUID) ids[i];
                IContainer o = container.getAgentContainerFromDomain(id);
                if( o.getServerName().equalsIgnoreCase("StorageAgent")){
                    so = (IData)(o.getObjects("VRTS_SystemGroup").elementAt(0));
                    return so;
                }
            }
            
        }catch (Exception er)
        {
            // The fallback caches system and hostname in statics, so the first object seen decides
            // them until cleanup(); SearchEntryPoint.init drops the system for each new connection.
            try {
                if (system == null)
                    system = new ISISSystem(obj);
                if (hostname == null)
                    hostname = system.getName();
            } catch (InvalidTypeException e) { }
            // With no system built, the group found above (or null) is returned.
            if (system != null)
                so = system.getIData();
        };
        
        return so;
    }
    
    /**
     * One shared icon handler is pointed at each object in turn, so its answers reflect the most
     * recent call.
     */
    public IIcon getIconHandler( IData obj ) {
        searchIcon.setCurrentObject(obj);
        return searchIcon;
    }
    
    /**
     * Returns an empty string for a null object or when no connection data is found.
     */
    public static String getHostName(IData obj){
        String hostName="";
        if (obj != null) {
            
            IContainer agentContainer = obj.getParentContainer();
            obj.getDomainContainer();
            IConnectionHandler ich = null;
            // When the parent container is its own domain container, the connection data comes
            // from the parent container; otherwise it comes from the domain container.
            if(agentContainer.getDomainContainer().equals(agentContainer))
                ich = ISISUtility.getConnectionData(obj.getParentContainer());
            else
                ich = ISISUtility.getConnectionData(obj.getDomainContainer());
            
            if (ich != null) {
                hostName = ich.getServerName();
            }
        }
        return hostName;
    } 
    
    /**
     * For example, host srv1 and text Remove Query give "srv1 - Remove Query"; with no host, the
     * title starts with " - ".
     */
    public static String getLocalizedDialogTitle(String id, IData obj) {
        String txt = resource.getText(id);
        String hostName =  getHostName(obj);
        txt = hostName + " - "+txt;
        return txt;
    }
    
    public static boolean isGenericGroup(IData obj){
        if (obj.isA("VRTS_GenericGroup")){
            return true;
        }
        return false;
    }
    
    /**
     * Wraps every VRTS_Query object in the object's container as a SearchQuery. It returns null if
     * the lookup throws or yields null, and an empty vector if the lookup returns no objects.
     */
    public static Vector getQueries(IData object){
        
        Vector objects =null; Vector new_objects = null; 
        try {
            objects = object.getParentContainer().getObjects("VRTS_Query");
        } catch(XError e) {
        }
        SearchQuery q;
        if(objects!=null) {
            new_objects = new Vector();
            for(int i=0;i<objects.size();i++) {
                q = new SearchQuery((IData)objects.elementAt(i));
                new_objects.add(q);
            }
            return new_objects;
        }
        return new_objects;
    }
    
    /**
     * True only for generic groups whose contained types include VRTS_Query.
     */
    public static boolean isQueriesGroup(IData obj) {
        if(isGenericGroup(obj)) {
            Vector types = obj.getContainedTypes();
            String type;
            for(int count=0;count<types.size();count++) {
                type = (String) types.elementAt(count);
                if(type.equals("VRTS_Query"))
                    return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Objects that are not query groups get null, so no name is supplied for them here.
     */
    public String getName(IData obj) {
        if(isQueriesGroup(obj))        
            return resource.getText("QUERIES_FOLDER");
        return null;
    }
    
    
    /**
    * Returns the error message for the given result code.
    */
    public static String getMessageForResult(IData obj, Uint32 result) {
        return I18NUtility.lookup(result.toString(), obj);
    }
    
    /**
     * This overload passes a null error, so a failure is reported in an error dialog.
     */
    public static boolean handleTaskError(IData obj, PropertySet out) {
        return handleTaskError(obj, null,out);
    }
    
    /**
     * The first error parameter must be the OperationResponse. A missing or empty parameter list,
     * a null response, or a response without properties returns false and shows nothing.
     */
    public static boolean handleTaskError(IData obj, XError e) {
       Vector errParms = e.getErrorParameters();
       if(errParms!=null && errParms.size() > 0) {
         OperationResponse or = (OperationResponse)errParms.elementAt(0);
         if (or == null) return false;
         PropertySet out = or.getPropertySet();
         if (out != null) {
            return handleTaskError(obj, e, out);
         }
       }
       return false;
    }
    
    /**
     * Only a nonzero Result sets the return value; an exception message alone can be shown but
     * still returns false.
     */
    public static boolean handleTaskError(IData obj, XError e, PropertySet out) {
        boolean errorOccurred =false;
        if (out != null) {
            Uint32 resultMsg = null;
            Property result = out.getProperty("Result");
            String rMsg = new String();
            String exMsg = new String();
            // A missing Result property counts as success.
            if (result != null) {
                resultMsg = (Uint32)result.getValue();
                long lresult = resultMsg.longValue();
                if (lresult != 0) {
                    errorOccurred = true;
                    rMsg = getMessageForResult(obj, resultMsg);
                }
            }
            Property exception = out.getProperty("exception");
            if(exception!=null) {
                exMsg = ((I18N)exception.getValue()).getMessageString();
            } 
            // The exception text comes first, then the result text, each ending in a newline; with
            // both present the message is "exMsg\nrMsg\n".
            String message = new String();
            if (exMsg.length() > 0)
                message += exMsg+"\n";
            if (rMsg.length() > 0)
                message += rMsg+ "\n";
            // With an XError present, the built message goes to XErrorHelper even when it is
            // empty.
            if(e!=null) {                
                new XErrorHelper();
                XErrorHelper.processXError(message, e);
            } else {
                // Without an XError, the dialog shows a fixed localized error rather than the
                // built message, and only when Result is nonzero and some text was found.
                if (errorOccurred && message.length() > 0) {
                    JFrame frame = (JFrame) vrts.ob.gui.core.Environment
                        .getParentFrame();
                    String umi_message = 
                        resource.getUMIMessage("SearchCommon_ERROR", VLocalizedResource.ERROR);
                    VOptionPane.showMessageDialog( frame, 
                                    umi_message, 
                                    resource.getText("PRODUCT_NAME"),
                                    JOptionPane.ERROR_MESSAGE
                                    );    
                }
            }
        }
        return errorOccurred;
    }
    
}
