/*
 * Holds the process-wide database manager and the client mode. getInstance creates the single
 * instance the first time it is needed by calling a static createInstance method on a class loaded
 * by name, and shutdown drops that reference so that the next getInstance creates a fresh one.
 * Subclasses supply the abstract container, event, discovery, ping and purging operations.
 */
package vrts.ob.ci.dom;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;

public abstract class DatabaseManager {
    private static final String MANAGER_CLASS_NAME ="vrts.ob.ci.dom.CIDatabaseManager";
    private static DatabaseManager m_databaseManager = null;

    public static boolean  m_purgingEnabled = false;
    public static final int WEB_MODE = 0;
    public static final int OBGUI_MODE = 1;
    /**
     * The mode defaults to OBGUI_MODE until setMode is called; it is a plain static field with no
     * synchronization.
     */
    private static int m_mode = OBGUI_MODE;

    /**
     * Static synchronized, so it locks DatabaseManager.class, the same monitor shutdown uses, and
     * creation cannot overlap a reset.
     */
    public synchronized static DatabaseManager getInstance(){

        if(m_databaseManager==null) {

            try {
                // Reflection avoids a compile-time dependency on the concrete manager class; the
                // static method is invoked with a null target.
                Class domClass = Class.forName(MANAGER_CLASS_NAME);
                Method instantiationMethod = domClass.getMethod("createInstance", null);
                m_databaseManager = (DatabaseManager)instantiationMethod.invoke(null, null);
            } catch (Throwable e) {
                // Any failure, including a missing class or method, returns null and leaves the
                // field null, so the next call tries to create the instance again.
                return null;
            }
        }
        return m_databaseManager;
    }

    public static void setMode(int mode) {
        m_mode = mode;
    }

    public static int getMode() {
        return m_mode;
    }
    

    /**
     * Default does nothing; subclasses may override it.
     */
    public void deleteCredential(DomainInfo domaininfo, IAuthorisable iauthorisable) {

    }
    
    public abstract boolean isContainerConnected(String containerName);

    public abstract boolean isContainerConnected(String containerName, String sessionId);
    
    public abstract IContainer getContainer(String containerName,IDatabaseListener iDatabaseListener,
                        IAuthorisable authorisable) throws XError;

    public abstract Enumeration getDatabases();
    
    public abstract Vector getDatabaseList();

    public abstract void registerForEvent(String containername,
                                IDatabaseListener iDatabaseListener, String eventId) throws XError;

    public abstract void unRegisterForEvent(String containerName, IDatabaseListener iDatabaseListener,
                                            String eventId) throws XError; 

    public abstract void registerForEvent(IDatabaseListener iDatabaseListener, String eventId) throws XError;

    public abstract void unRegisterForEvent(IDatabaseListener iDatabaseListener, String eventId) throws XError;

    public abstract Vector enumHosts(long flags);


    public abstract void enableHostDiscovery(int interval, boolean dispNotify);
    
    public abstract void disableHostDiscovery();
    
    /**
     * Only the static reference is cleared; the old instance itself is not closed here.
     */
    public void shutdown() {
        synchronized(DatabaseManager.class) {
            if(m_databaseManager!=null)
                m_databaseManager = null;
        }
    }


    public abstract void enablePing(int intervalInMinutes);
    
    public abstract void disablePing();

    public abstract void enablePurging();
    
    public abstract void disablePurging();

    public abstract String getWebCredential(IContainer container);

    public abstract Vector getDomainList(String serverName) throws XError;
}
