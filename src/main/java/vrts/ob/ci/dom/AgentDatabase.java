/*
 * Provides a per-agent view of a domain database that delegates most work to its root
 * ManagerAgentDatabase. Fetches, dispatches, file streams, connection checks and domain lookups
 * are passed to m_rootDb, and getDomainContainer returns that root. Operations that create or
 * delete objects or group nodes always log at SEVERE and throw the same XError. Supported types
 * are read from the agent object's AGENT_TYPES property, so setAgentObject must be called before
 * either type query. On a connection break the agent clears its reparse references under the
 * database lock and then tells its connection-break listeners.
 */
package vrts.ob.ci.dom;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.utils.XError;

public class AgentDatabase extends Database {

    private IData  m_agentObject = null;
    private String m_hostName = null;
    protected ManagerAgentDatabase m_rootDb;

    /**
     * The agent reuses the root database's connection object rather than opening its own, and the
     * IP address doubles as the name passed to the base constructor.
     */
    public AgentDatabase(String persistentId, GUID agentId, String IPAddress,
                       String agentName, String hostname,
                       ManagerAgentDatabase rootDb) {
        super(IPAddress);
        m_persistentId  = persistentId ; 
        m_agentId       = agentId;
        m_serverName    = agentName ;
        m_hostName      = hostname;
        m_serverIPAddress = IPAddress ;
        m_rootDb        = rootDb ;
        m_connection    = rootDb.m_connection;
        setVersion(33);
    } 

    /**
     * Group nodes cannot be created here; the error is logged and then thrown, so callers always
     * get an XError.
     */
    public IData createGroupNode(UnicodeString groupName, Vector types) throws XError {
	XError error = new XError(-805371801, false);

        if (m_logger.isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE,"Create Group Node not supported on Agent Database", error);
        }
	throw error;
    } 

    /**
     * Registration goes through getDomainContainer, which returns m_rootDb, so listeners are held
     * by the root and not by this agent.
     */
    public void registerForEventForAll(IDatabaseListener iDatabaseListener, String eventId) throws XError {
       getDomainContainer().registerForEventForAll(iDatabaseListener, eventId); 
    }

    public void unregisterForEventForAll(IDatabaseListener iDatabaseListener, String eventId) throws XError {
        getDomainContainer().unregisterForEventForAll(iDatabaseListener, eventId);
    }

    public IData createGroupNodeEx(UnicodeString groupName, Vector types,
                                   long flags) throws XError {
	XError error = new XError(-805371801, false);

        if (m_logger.isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE,"Create Group Node not supported on Agent Database", error);
        }
	throw error;
    } // createGroupNodeEx

    public IData deleteGroupNode(UnicodeString groupName) throws XError {
	XError error = new XError(-805371801,false);

        if (m_logger.isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE,"Delete Group Node not supported on Agent Database", error);
        }
	throw error;
    } // deleteGroupNode

    public Vector getTypesFromServer() throws XError {
        return super.fetchTypeObjects();
    }

    public IData createObject(String type, Provider provider) throws XError {
        XError error = new XError(-805371801, false);

        if (m_logger.isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE,"Create object not supported on Agent Database", error);
        }

	throw error;
    } // createObject
    
    public IData createObjectEx(String type, Provider provider, long flags) throws XError {
        XError error = new XError(-805371801, false);

        if (m_logger.isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE,"Create object not supported on Agent Database", error);
        }
        throw error;
    } // createObjectEx
    
   public void deleteObject(VxObjID objectId) throws XError {
        XError error = new XError(-805371801, false);

        if (m_logger.isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE,"Delete object not supported on Agent Database", error);
        }
        throw error;
    } // deleteObject


    /**
     * Synchronized on this agent, so concurrent fetches through one agent are serialized before
     * reaching the root, which does the actual exchange.
     */
    protected synchronized FetchResponse sendFetchRequestGetResponse(FetchRequest fetchRequest, RequestContext context) throws XError {
        return m_rootDb.sendFetchRequestGetResponse(fetchRequest,context);
    } // sendFetchRequestGetResponse

    protected synchronized OperationResponse callDispatchToServerGetResponse(OperationRequest operationRequest,RequestContext context) throws XError {
        return m_rootDb.callDispatchToServerGetResponse(operationRequest, context);
    } //  callDispatchToServerGetResponse

    /**
     * Deliberately empty: an agent database takes no group-node action on change notifications.
     */
    public void checkForGroupNodes(ChangeNotification changeNotification) {  
    } //checkForGroupNodes

    /**
     * Gets input stream for image file
     * @param imageFileName fully qualified file name for image file
     * @return input stream aquired from the root database
     */
    public InputStream getFileStream(UnicodeString imageFileName) {
        return m_rootDb.getFileStream(imageFileName);
    }
    
    /**
     * Downloads the file through the base database implementation
     */
    public DownloadFileResponse downloadFile(UnicodeString fileName) throws XError{
        return super.downloadFile(fileName);
    }

    
    public boolean isConnectedToServer() {
        return m_rootDb.isConnectedToServer(m_agentId);
    }

    public Connection getConnectionObject() {
        return m_rootDb.getConnectionObject();
    }

    public IContainer getDomainContainer() {
        return m_rootDb;
    }

    public Object[] getAgentIdsInDomain() {
        return m_rootDb.getAgentIdsInDomain();
    }

    public IContainer getAgentContainerFromDomain(GUID agentId) throws XError {
        return m_rootDb.getAgentContainerFromDomain(agentId);
    }

    public IContainer getAgentContainerFromDomain(GUID agentId,boolean create) throws XError {
        return m_rootDb.getAgentContainerFromDomain(agentId,create);
    }

    public String getServerName() {
        return super.getServerName();
    }

    protected Vector getExtensionObjects() throws XError {
        return m_rootDb.getExtensionObjects();
    }

    /**
     * Requires m_agentObject to be set and to carry an AGENT_TYPES property whose value is a
     * Vector. Each element is turned into its toString form in the same order; for example two
     * type entries give a two-element Vector of their names.
     */
    public Vector getSupportedTypeNames() {
        Vector typeNames = null;
        Property typeProp = null;
        typeProp = m_agentObject.getProperty("AGENT_TYPES");
        Vector types = (Vector) typeProp.getValue();

        int typeCount = types.size();
        typeNames = new Vector(typeCount);

        for (int i = 0; i < typeCount; i++) {
            String typeName = (types.elementAt(i)).toString();
            typeNames.add(typeName);
        }
        return typeNames;
    }


    /**
     * Scans AGENT_TYPES in order and stops at the first element whose toString equals typeName
     * exactly (case-sensitive); typeName must not be null because equals is called on it.
     */
    public boolean isSupportedType(String typeName) {
        boolean result = false;
        Property typeProp = null;
        typeProp = m_agentObject.getProperty("AGENT_TYPES");
        Vector types = (Vector) typeProp.getValue();

        int typeCount = types.size();

        for (int i = 0; i < typeCount; i++) {
            String tName = (types.elementAt(i)).toString();
            if (typeName.equals(tName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setAgentObject(IData agentObject) {
        m_agentObject = agentObject;
    }

    public IData getAgentObject() {
        return m_agentObject;
    }

    public String getHostName() 
    {
        return m_hostName;
    }

    /**
     * The base class handles the break first; the agent-specific cleanup follows.
     */
    public void onConnectionBreak(String serverName) {
        super.onConnectionBreak(serverName);
        try {
                // Holding the database lock keeps other threads out of the repository while
                // references are deleted; the finally block releases it even if a deletion throws.
                m_lock._dbLock();

                Map reparseReferencesMap = m_repository.getReparseObjectReferenceTable();

                for (Iterator i = reparseReferencesMap.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry objectEntry = (Map.Entry) i.next();
                    VxObjID objId = (VxObjID) objectEntry.getKey();
                    ReparseObjectReference ror = (ReparseObjectReference) objectEntry.getValue();
                    ror.deleteReference(this, objId);
                }
                // The map is cleared only after every entry has had deleteReference called, so no
                // reference is left in the table pointing at this agent.
                reparseReferencesMap.clear();
            } finally {
                m_lock._dbUnLock();
            }

            //
            // Get a list of the connection break event listeners.
            //
            final String eventStr = "event.vrts.misc.connection.break";
            Vector eventListeners = m_eventTreeModel.getListenersFor(eventStr);

            int elistenerCount = eventListeners.size();
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Notifying Connection break to " + elistenerCount + " for "
                            + m_agentId);

            }

            // Listeners are notified from the last registered to the first, after the lock has
            // been released, so a listener may call back into the database without holding it.
            for(int i = elistenerCount - 1; i >= 0; i--) {
                IDatabaseListener databaseListener = (IDatabaseListener) eventListeners.elementAt(i);
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, databaseListener.getClass().getName());
                }
                databaseListener.onConnectionBreak(this);
            }
    }     
    /**
     * An empty or null property name is rejected with an XError before any lookup.
     */
    public Object getProperty(String saughtProp, Object objContext) throws XError
    {
        //Look up name first
        if ((saughtProp == null)    ||

            (saughtProp.length() == 0))
        {
            XError xerror = new XError(-805306370, false);
                throw xerror;
        } // (saughtProp == null)

        // The names are compared with ==, so only the identical String instance, such as the
        // literal, with a null context is answered from the host-guid and OS-name fields; every
        // other request goes to the base class.
        if (saughtProp == "HostGuid" && objContext == null)
        {
            return m_hostGuid;
        }
        else if (saughtProp == "OS_NAME" && objContext == null)
        {
            return m_os_name;
        }
        else
        {
            return super.getProperty(saughtProp,objContext);
        }
    } // getProperty

        
    /**
     * No fallback name is built: a null display name is reported as an XError.
     */
    public String getDisplayName() throws XError
    {

        if(m_displayName != null)
        {
            return m_displayName;
        }
        else
        {
            XError error = new XError(-805371752, false);
            throw error;
        }
    } // getDisplayName


}
