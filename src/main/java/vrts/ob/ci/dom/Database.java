/*
 * Caches one server's objects, type objects and providers in an ObjectRepository guarded by
 * m_lock, and fetches them over m_connection as MSG_FETCH packets whose reply items are
 * unmarshalled in pairs into DBNodes. Reads by type fetch a type and its sub types once and flag
 * them; reads by id send only the uncached ids through a FetchFiber. Pushed packets reach
 * onReceive, which refetches or drops the touched object for created, modified or deleted
 * notifications before calling the listeners kept in the EventTreeModel. A connection break marks
 * the container offline until initialize, and as an ITimer the container purges its cache on a
 * CITimer tick.
 */
package vrts.ob.ci.dom;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.dom.notify.EventTreeModel;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.ConnectionFactory;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Lock;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;
import vrts.ob.ci.utils.scheduler.Scheduler;

/**
 * A container of the objects of one server, fetched over its connection and kept in a cache.
 * Objects of a type are fetched once per type; single objects not in the cache are fetched
 * through a FetchFiber on the Scheduler.
 */
public abstract class Database implements IContainer, ITimer
{
    /**
     * Fetch criteria understood by the server.
     */
    public static final long FETCH_BY_IDS          = 1L;
    /**
     * Each value goes to the server as the "Criteria" property in sendFetchRequestGetResponse: by
     * ids from updateCacheToAddObject, by type from getObjects(String), by query and interface
     * from their getters, type objects and providers from fetchTypeObjects and fetchProviders.
     */
    public static final long FETCH_BY_TYPE         = 2L;
    public static final long FETCH_BY_QUERY        = 3L;
    public static final long FETCH_BY_INTERFACE    = 4L;
    public static final long FETCH_TYPE_OBJECTS    = 5L;
    public static final long FETCH_PROVIDERS       = 6L;

    // Cache purge period while purging runs; system property "vrts.ob.ci.purge.interval" (ms).
    private static final int PURGE_INTERVAL = 600000;

    protected static final GUID NULL_GUID = new GUID();

    protected static Logger m_logger;

    /**
     * Gets the logger once at class load; all containers share it.
     */
    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Held around changes to m_repository and m_extensionObjects and around the listener removal
     * in disconnect; each method that takes it releases it with _dbUnLock.
     */
    protected Lock             m_lock = new Lock();
    /**
     * Holds data objects keyed by VxObjID, type objects looked up by name, and providers looked up
     * by id.
     */
    ObjectRepository           m_repository = new ObjectRepository();
    /**
     * Maps event and notification ids to listeners; it serves registerForEvent as well as the
     * "event.vrts.misc.connection.break" listeners.
     */
    protected EventTreeModel   m_eventTreeModel;
    protected Connection       m_connection;
    /**
     * Client listeners: addClientContext adds them, disconnect removes one at a time and breaks
     * the connection when none remain, and cleanup empties the list.
     */
    protected Vector           m_iDatabaseListeners = new Vector();
    /**
     * Filled lazily by getExtensionObjects; null means not fetched yet, and offlineCleanup and
     * cleanup set it back to null.
     */
    protected Vector           m_extensionObjects;

    /**
     * Added to each fetch request as "AgentId" and set as the container id of each FetchResponse;
     * when null, no AgentId property is sent.
     */
    protected GUID             m_agentId;
    protected String           m_persistentId;
    protected String           m_serverIPAddress;
    protected String           m_serverName;
    protected String           m_displayName;
    protected String           m_hostGuid;
    protected String           m_os_name;
    protected String           m_sessionId;
    protected int              m_version;

    /**
     * While true, checkValid and disconnect throw; initialize clears it.
     */
    protected boolean          m_isInvalid = false;
    /**
     * Set by onConnectionBreak, cleared by initialize, and read by isConnectedToServer.
     */
    protected boolean          m_isOffline = false;
    protected long             m_timeStamp = 0;
    private   boolean          m_alive = true;
    /**
     * Null until startPurging builds it, and null again after stopPurging.
     */
    private   CITimer          m_purgeTimer;
    private   boolean          m_purgingEnabled = false;

    public Database(String serverIPAddress)
    {
        m_serverIPAddress = serverIPAddress;
        // The event model is built around this container.
        m_eventTreeModel = new EventTreeModel(this);
    }

    //
    // Identity of the container
    //

    public Lock getLockObject()
    {
        return m_lock;
    }

    public Connection getConnectionObject()
    {
        return m_connection;
    }

    public void setConnectionObject(Connection connection)
    {
        m_connection = connection;
    }

    public String getServerIPAddress()
    {
        return m_serverIPAddress;
    }

    public String getServerName()
    {
        return m_serverName;
    }

    public void setServerName(String serverName)
    {
        m_serverName = serverName;
    }

    public String getHostName()
    {
        return m_displayName;
    }

    public String getDisplayName() throws XError
    {
        return m_displayName;
    }

    public void setDisplayName(String displayName)
    {
        m_displayName = displayName;
    }

    public void setHostGuid(String hostGuid)
    {
        m_hostGuid = hostGuid;
    }

    public void setOSname(String osName)
    {
        m_os_name = osName;
    }

    public int getVersion()
    {
        return m_version;
    }

    public void setVersion(int version)
    {
        m_version = version;
    }

    public GUID getAgentId()
    {
        return m_agentId;
    }

    public String getAgentPersistentId()
    {
        return m_persistentId;
    }

    /**
     * 1 while connected, 0 otherwise.
     */
    public long getState()
    {
        // A container marked offline after a break reports 0 even when its connection object still
        // says it is connected.
        return isConnectedToServer() ? 1 : 0;
    }

    public IContainer getDomainContainer()
    {
        return this;
    }

    public abstract IContainer getAgentContainerFromDomain(GUID agentId, boolean create) throws XError;

    /**
     * The private container of the agent with this id: a container over a connection of its own
     * to this server, made on first use with this connection's logon and kept by the manager
     * through addPrivateDatabase, so that it outlives this container.
     */
    public IContainer getPrivateContainer(GUID agentId) throws XError
    {
        // The manager from DatabaseManager.getInstance is cast to CIDatabaseManager, which
        // supplies the container lookup by id and addPrivateDatabase.
        CIDatabaseManager manager = (CIDatabaseManager)DatabaseManager.getInstance();
        IContainer container = manager.getContainerOnId(agentId.toString());
        if(container != null)
            return container;
        ManagerAgentDatabase database = new ManagerAgentDatabase(m_serverIPAddress);
        // A second connection to the same address and port, authenticated with this connection's
        // auth info for both connect and logon.
        Connection connection = ConnectionFactory.getDefaultConnection(manager, m_serverIPAddress,
                                                                       m_connection.getConnectionPort());
        connection.connect(m_connection.getAuthInfo());
        database.setConnectionObject(connection);
        if(!connection.logonToServer(m_connection.getAuthInfo()))
        {
            // A refused logon disconnects the new connection before the error, so it is not left
            // open.
            connection.disconnect();
            throw new XError(-805371901, false);
        }
        database.setServerName(agentId.toString());
        database.setDisplayName(m_displayName);
        // Root id and version come from the new connection's Capabilities; the long version is
        // narrowed to int.
        database.setRootId(connection.getServerCapabilities().getRootAgentId());
        database.setVersion((int)connection.getServerCapabilities().getVersion());
        // Type objects are cached before the container is handed out, because getObjects(String)
        // throws for any type it cannot find in the cache.
        database.fetchTypeObjects();
        connection.setConnectionCompleteFlag(true);
        manager.addPrivateDatabase(database);
        return database;
    }

    /**
     * Answers "HostGuid" and "OS_NAME" of the container for a null context, and the value of the
     * named property of a data object given as context.
     */
    public Object getProperty(String saughtProp, Object objContext) throws XError
    {
        // A null or empty name is rejected before the context is looked at.
        if(saughtProp == null || saughtProp.length() == 0)
            throw new XError(-805306370, false);
        // A data object context is looked up on the object itself; a property it lacks gives null.
        if(objContext instanceof IData)
        {
            Property property = ((IData)objContext).getProperty(saughtProp);
            return (property == null) ? null : property.getValue();
        }
        // With a null context only these two names answer; any other name, or a context of another
        // kind, gives null.
        if(objContext == null && saughtProp.equals("HostGuid"))
            return m_hostGuid;
        if(objContext == null && saughtProp.equals("OS_NAME"))
            return m_os_name;
        return null;
    }

    //
    // Connection state and listeners
    //

    public boolean isConnectedToServer()
    {
        // All four conditions must hold; a null connection stops the check before isConnected is
        // called.
        return !m_isInvalid && !m_isOffline && m_connection != null && m_connection.isConnected();
    }

    public boolean isConnectedToServer(String host)
    {
        // The host argument is not consulted.
        return isConnectedToServer();
    }

    public void addClientContext(IDatabaseListener listener)
    {
        // Null and an already registered listener (by equals) are ignored, so each listener is
        // held once.
        if(listener != null && !m_iDatabaseListeners.contains(listener))
            m_iDatabaseListeners.addElement(listener);
    }

    public void setLastPingedTime(long time)
    {
        m_timeStamp = time;
    }

    public long getLastPingedTime()
    {
        return m_timeStamp;
    }

    public void setAlive(boolean alive)
    {
        m_alive = alive;
    }

    /**
     * Removes the listener; the connection is released with the last one.
     */
    public void disconnect(IDatabaseListener iDatabaseListener) throws XError
    {
        // The removal, the session update and the count check run under the lock, so only the
        // disconnect that removes the last listener breaks the connection.
        m_lock._dbLock();
        try
        {
            // An invalid container throws before the listener is removed.
            if(m_isInvalid)
                throw new XError(-805371791, false);
            m_iDatabaseListeners.removeElement(iDatabaseListener);
            CIDatabaseManager dbManager = (CIDatabaseManager)DatabaseManager.getInstance();
            // The manager hears of each departing listener, even when others remain.
            dbManager.updateClientSessionInfo(this, iDatabaseListener);
            if(m_iDatabaseListeners.size() == 0)
                dbManager.breakConnection(this);
        }
        finally
        {
            m_lock._dbUnLock();
        }
    }

    /**
     * The connection of this database broke: it goes offline and its client listeners and the
     * listeners of "event.vrts.misc.connection.break" hear it, each once. An agent container
     * tells the break listeners itself, after this.
     */
    public void onConnectionBreak(String serverName)
    {
        // Set before any listener is called, so a listener that asks isConnectedToServer gets
        // false.
        m_isOffline = true;
        // Iterates over a copy, so listener list changes made during callbacks do not affect this
        // loop.
        Vector listeners = (Vector)m_iDatabaseListeners.clone();
        Vector breakListeners = m_eventTreeModel.getListenersFor("event.vrts.misc.connection.break");
        // Example: client listeners {A,B} and break listeners {B,C} give {A}, then {A,B,C} for a
        // plain container, so B is called once; for an AgentDatabase the list stays {A}.
        listeners.removeAll(breakListeners);
        if(!(this instanceof AgentDatabase))
            listeners.addAll(breakListeners);
        for(int i = 0; i < listeners.size(); i++)
        {
            try
            {
                ((IDatabaseListener)listeners.elementAt(i)).onConnectionBreak(this);
            }
            catch(Throwable t)
            {
                // A failing listener is logged and the remaining ones are still called.
                if(m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Connection break listener failed", t);
            }
        }
    }

    /**
     * Tells the listeners of "event.vrts.misc.connection.break" that this container is gone.
     */
    protected void sendConnBreakNotification()
    {
        Vector listeners = m_eventTreeModel.getListenersFor("event.vrts.misc.connection.break");
        // Calls from the last listener to the first, with no catch, so an exception from one
        // listener stops the loop and reaches the caller.
        for(int i = listeners.size() - 1; i >= 0; i--)
            ((IDatabaseListener)listeners.elementAt(i)).onConnectionBreak(this);
    }

    /**
     * Drops what was fetched for the connection that went offline.
     */
    public void offlineCleanup()
    {
        m_lock._dbLock();
        // Client listeners and event registrations are kept, so they still apply after initialize
        // and a new connection.
        m_repository.clear();
        m_extensionObjects = null;
        m_lock._dbUnLock();
    }

    /**
     * Makes the database ready for a new connection.
     */
    public void initialize()
    {
        // Only the flags are reset; the cache is emptied by offlineCleanup, not here.
        m_isOffline = false;
        m_isInvalid = false;
        m_alive = true;
    }

    public boolean cleanup()
    {
        m_lock._dbLock();
        m_repository.clear();
        m_extensionObjects = null;
        // Unlike offlineCleanup, this also drops the client listeners; event registrations in
        // m_eventTreeModel are left as they are.
        m_iDatabaseListeners.removeAllElements();
        m_lock._dbUnLock();
        // The purge timer is stopped after the lock has been released.
        stopPurging();
        return true;
    }

    //
    // Events
    //

    public void registerForEvent(IDatabaseListener listener, String filter) throws XError
    {
        if(listener == null || filter == null)
            throw new XError(-805306370, false);
        m_eventTreeModel.registerListenerFor(filter, listener);
    }

    public void unRegisterForEvent(IDatabaseListener listener, String filter) throws XError
    {
        if(listener == null || filter == null)
            throw new XError(-805306370, false);
        m_eventTreeModel.unregisterListenerFor(filter, listener);
    }

    public void registerForEventForAll(IDatabaseListener listener, String filter) throws XError
    {
        // The "ForAll" forms register exactly as the single-container forms do.
        registerForEvent(listener, filter);
    }

    public void unregisterForEventForAll(IDatabaseListener listener, String filter) throws XError
    {
        unRegisterForEvent(listener, filter);
    }

    /**
     * A packet the server pushed. Change notifications update the cache and reach the listeners;
     * events reach the listeners of their id.
     */
    public boolean onReceive(PacketData packet)
    {
        if(packet.getMessageType() == PacketData.MSG_EVENT_NOTIFICATION)
        {
            // Event notifications leave the cache untouched and go only to the listeners of their
            // event id.
            EventNotification event = new EventNotification(packet.getData());
            Vector listeners = m_eventTreeModel.getListenersFor(event.getEventId());
            for(int i = 0; i < listeners.size(); i++)
                ((IDatabaseListener)listeners.elementAt(i)).onEvent(event);
            return true;
        }
        // Any message type other than event or change notification is not handled, and false is
        // returned.
        if(packet.getMessageType() != PacketData.MSG_CHANGE_NOTIFICATION)
            return false;
        return changeNotify(new ChangeNotification(this, packet.getData()));
    }

    /**
     * Brings the cache up to date with the change and hands it to the matching listeners.
     */
    public boolean changeNotify(ChangeNotification notification)
    {
        boolean updated;
        // Example: OBJECT_MODIFIED refetches the object by id; OBJECT_DELETED removes it and gives
        // false if it was not cached; any other type leaves the cache as it is and counts as
        // updated.
        switch(notification.getIntegerNotificationType())
        {
            case ChangeNotification.OBJECT_CREATED:
            case ChangeNotification.OBJECT_MODIFIED:
                updated = updateCacheToAddObject(notification);
                break;
            case ChangeNotification.OBJECT_DELETED:
                updated = updateCacheToDeleteObject(notification);
                break;
            default:
                updated = true;
        }
        // The children update and the listener calls run whatever the cache update returned, so
        // listeners still hear of a change whose refetch failed.
        checkForGroupNodes(notification);
        Vector listeners = m_eventTreeModel.getListenersFor(notification.getNotificationId());
        for(int i = 0; i < listeners.size(); i++)
            ((IDatabaseListener)listeners.elementAt(i)).onChange(notification);
        return updated;
    }

    /**
     * Fetches the created or changed object again.
     */
    protected boolean updateCacheToAddObject(ChangeNotification notification)
    {
        try
        {
            Vector ids = new Vector();
            // Refetching with FETCH_BY_IDS replaces the cached copy through addObjectsToCache; any
            // XError, such as from an invalid container, gives false.
            ids.addElement(notification.getObjectId());
            fetchObjectsFromServer(FETCH_BY_IDS, ids);
            return true;
        }
        catch(XError error)
        {
            return false;
        }
    }

    protected boolean updateCacheToDeleteObject(ChangeNotification notification)
    {
        m_lock._dbLock();
        // False when the id was not cached.
        IData removed = m_repository.removeObject(notification.getObjectId());
        m_lock._dbUnLock();
        return removed != null;
    }

    /**
     * Keeps the children lists of cached objects in step with a created or deleted object.
     */
    public void checkForGroupNodes(ChangeNotification notification)
    {
        VxObjID id = notification.getObjectId();
        m_lock._dbLock();
        // Every cached object is cast to DBNode; for a deletion the deleted id is removed from
        // each node's children list, and other notification types pass through the loop without
        // changes.
        for(Enumeration e = m_repository.getObjects(); e.hasMoreElements(); )
        {
            DBNode node = (DBNode)e.nextElement();
            if(notification.getIntegerNotificationType() == ChangeNotification.OBJECT_DELETED)
                node.getChildren().removeElement(id);
        }
        m_lock._dbUnLock();
    }

    //
    // Types and providers
    //

    public TypeObject getTypeObject(String typeName)
    {
        return m_repository.getTypeObject(typeName);
    }

    /**
     * True if type is superType or one of its sub types.
     */
    public boolean typeIsA(String type, String superType)
    {
        // A null type or super type is never a match.
        if(type == null || superType == null)
            return false;
        if(type.equals(superType))
            return true;
        // A type missing from the cache answers false instead of throwing.
        TypeObject typeObject = getTypeObject(type);
        if(typeObject == null || typeObject.getSuperTypeNames() == null)
            return false;
        Vector supers = typeObject.getSuperTypeNames();
        for(int i = 0; i < supers.size(); i++)
        {
            // Recurses depth first through super type names. Example: A's super type B, B's super
            // type C: typeIsA("A","C") calls typeIsA("B","C"), which calls typeIsA("C","C") and
            // returns true.
            if(typeIsA(supers.elementAt(i).toString(), superType))
                return true;
        }
        return false;
    }

    public void addTypeObjectToCacheNoHierarchy(TypeObject typeObject)
    {
        // Unlike addTypeObjectsToCache, this sets no parent database and records no derived types.
        m_repository.addTypeObject(typeObject);
    }

    /**
     * Adds the types and records each one as derived type of its super types.
     */
    public void addTypeObjectsToCache(Vector typeObjects)
    {
        m_lock._dbLock();
        // Two passes: every type of the batch is cached before links are made, so a super type
        // later in the vector is still found. Example: [Child with super Parent, Parent] links
        // Child under Parent; a super type missing from the cache is skipped.
        for(int i = 0; i < typeObjects.size(); i++)
        {
            TypeObject typeObject = (TypeObject)typeObjects.elementAt(i);
            typeObject.setParentDatabase(this);
            m_repository.addTypeObject(typeObject);
        }
        for(int i = 0; i < typeObjects.size(); i++)
        {
            TypeObject typeObject = (TypeObject)typeObjects.elementAt(i);
            Vector supers = typeObject.getSuperTypeNames();
            for(int j = 0; supers != null && j < supers.size(); j++)
            {
                TypeObject superType = getTypeObject(supers.elementAt(j).toString());
                if(superType != null)
                    superType.addDerivedTypeName(typeObject.getTypeName());
            }
        }
        m_lock._dbUnLock();
    }

    public Vector fetchTypeObjects() throws XError
    {
        // The vectors of a FetchResponse are filled with non-null vectors by
        // sendFetchRequestGetResponse.
        FetchResponse response = sendFetchRequestGetResponse(newFetchRequest(FETCH_TYPE_OBJECTS), null);
        addTypeObjectsToCache(response.getTypeObjects());
        return response.getTypeObjects();
    }

    public Vector fetchProviders() throws XError
    {
        FetchResponse response = sendFetchRequestGetResponse(newFetchRequest(FETCH_PROVIDERS), null);
        // Providers go through addObjectsToCache, which files Provider instances with addProvider.
        addObjectsToCache(response.getProviders());
        return response.getProviders();
    }

    public Provider getProviderByName(String name)
    {
        // Scans the cached providers only, comparing the string form of "Name"; the first match
        // wins, and null means none matched.
        Vector providers = m_repository.getProviders();
        for(int i = 0; i < providers.size(); i++)
        {
            Provider provider = (Provider)providers.elementAt(i);
            Property nameProp = provider.getProperty("Name");
            if(nameProp != null && nameProp.getValue().toString().equals(name))
                return provider;
        }
        return null;
    }

    public Provider getProvider(VxObjID providerId)
    {
        return m_repository.getProvider(providerId);
    }

    //
    // Fetching
    //

    /**
     * Adds fetched objects to the cache; an object already cached is replaced.
     */
    void addObjectsToCache(Vector dataObjects)
    {
        // A null vector does nothing.
        if(dataObjects == null)
            return;
        m_lock._dbLock();
        for(int i = 0; i < dataObjects.size(); i++)
        {
            DBNode node = (DBNode)dataObjects.elementAt(i);
            // Each node gets this container as its parent before it is cached.
            node.setParentContainer(this);
            if(node instanceof Provider)
                m_repository.addProvider((Provider)node);
            else
                m_repository.addObject(node);
        }
        m_lock._dbUnLock();
    }

    /**
     * All objects of the type and its sub types; "VRTS_Type" gives the type objects and
     * "VRTS_Provider" the providers. A type the server does not know is an error.
     */
    public Vector getObjects(String type) throws XError
    {
        checkValid();
        // These two names are answered from the cache with no fetch, though checkValid still
        // applies.
        if("VRTS_Type".equals(type))
            return (Vector)m_repository.getTypeObjects().clone();
        if("VRTS_Provider".equals(type))
            return m_repository.getProviders();
        TypeObject typeObject = getTypeObject(type);
        // The type must already be cached, for example by fetchTypeObjects; an unknown type fails
        // before any server call.
        if(typeObject == null)
            throw new XError(-805306370, false);
        m_lock._dbLock();
        try
        {
            // Fetches once per type tree. Example: the first getObjects("Disk") fetches and marks
            // Disk and every type derived from it, so a later call for one of those derived types
            // answers from the cache.
            if(!typeObject.isObjectsFetched())
            {
                FetchRequest request = newFetchRequest(FETCH_BY_TYPE);
                request.getData().insert(PacketData.newProperty("Type", new UnicodeString(type)));
                addObjectsToCache(sendFetchRequestGetResponse(request, null).getObjects());
                markFetched(type);
            }
            Vector objects = new Vector();
            // The result comes from scanning every cached object with typeIsA, so it also holds
            // objects of sub types and objects cached earlier by id or query.
            for(Enumeration e = m_repository.getObjects(); e.hasMoreElements(); )
            {
                IData object = (IData)e.nextElement();
                if(typeIsA(object.getType(), type))
                    objects.addElement(object);
            }
            return objects;
        }
        finally
        {
            m_lock._dbUnLock();
        }
    }

    // The type and its sub types are all in the cache now.
    private void markFetched(String type)
    {
        TypeObject typeObject = getTypeObject(type);
        // A derived type name that is not cached ends that branch of the recursion.
        if(typeObject == null)
            return;
        typeObject.setObjectsFetched(true);
        Vector derived = typeObject.getDerivedTypeNames();
        for(int i = 0; derived != null && i < derived.size(); i++)
            markFetched(derived.elementAt(i).toString());
    }

    /**
     * The objects with the given ids, fetched through a FetchFiber when not all are cached. Ids
     * the server does not hold are left out.
     */
    public Vector getObjects(Vector objectIds) throws XError
    {
        checkValid();
        Vector objects = new Vector();
        Vector missing = new Vector();
        // Collects only uncached ids. Example: ids [a,b,c] with b cached give missing [a,c].
        for(int i = 0; i < objectIds.size(); i++)
        {
            IData object = m_repository.getObject((VxObjID)objectIds.elementAt(i));
            if(object == null)
                missing.addElement(objectIds.elementAt(i));
        }
        if(missing.size() > 0)
        {
            FetchFiber fiber = new FetchFiber(this, missing);
            try
            {
                Scheduler.getInstance().attach(fiber, missing);
            }
            catch(Exception e)
            {
                // A scheduler failure becomes an XError that carries the cause.
                throw new XError(-805371872, false, e);
            }
            fiber.getFetchedObjects();
        }
        // A second cache pass keeps the caller's order and drops ids still absent. Example: a
        // fetched and c unknown give [a,b].
        for(int i = 0; i < objectIds.size(); i++)
        {
            IData object = m_repository.getObject((VxObjID)objectIds.elementAt(i));
            if(object != null)
                objects.addElement(object);
        }
        return objects;
    }

    public IData getObject(VxObjID objectId) throws XError
    {
        Vector ids = new Vector();
        ids.addElement(objectId);
        Vector objects = getObjects(ids);
        // An empty result throws; existsObject(VxObjID) turns that error into false.
        if(objects.size() == 0)
            throw new XError(-805306370, false);
        return (IData)objects.firstElement();
    }

    /**
     * Fetches the objects with the given ids and adds them to the cache.
     */
    Vector fetchObjectsFromServer(long criteria, Vector objectIds) throws XError
    {
        FetchRequest request = newFetchRequest(criteria);
        // The ids go to the server as "ObjectIds"; the reply is both cached and returned.
        request.getData().insert(PacketData.newProperty("ObjectIds", objectIds));
        Vector objects = sendFetchRequestGetResponse(request, null).getObjects();
        addObjectsToCache(objects);
        return objects;
    }

    public Vector getObjectsByQuery(UnicodeString query) throws XError
    {
        checkValid();
        FetchRequest request = newFetchRequest(FETCH_BY_QUERY);
        request.getData().insert(PacketData.newProperty("Query", query));
        // Query results are returned as the server sent them and are also cached.
        Vector objects = sendFetchRequestGetResponse(request, null).getObjects();
        addObjectsToCache(objects);
        return objects;
    }

    public Vector getObjectsByInterface(GUID iid, String prefix) throws XError
    {
        checkValid();
        FetchRequest request = newFetchRequest(FETCH_BY_INTERFACE);
        request.getData().insert(PacketData.newProperty("InterfaceId", iid));
        // A null prefix is sent as an empty string.
        request.getData().insert(PacketData.newProperty("Prefix", new UnicodeString(prefix == null ? "" : prefix)));
        Vector objects = sendFetchRequestGetResponse(request, null).getObjects();
        addObjectsToCache(objects);
        return objects;
    }

    public boolean existsObject(VxObjID objectId)
    {
        try
        {
            // Any XError, including one from an invalid container or a failed fetch, gives false,
            // so false does not always mean the server lacks the object.
            return getObject(objectId) != null;
        }
        catch(XError error)
        {
            return false;
        }
    }

    /**
     * True if a cached object carries this Name.
     */
    public boolean existsObject(String objectName)
    {
        // Scans only the cache, with no server call and no checkValid.
        for(Enumeration e = m_repository.getObjects(); e.hasMoreElements(); )
        {
            Property name = ((IData)e.nextElement()).getProperty("Name");
            if(name != null && name.getValue().toString().equals(objectName))
                return true;
        }
        return false;
    }

    /**
     * The client extensions the server lists, fetched once.
     */
    protected Vector getExtensionObjects() throws XError
    {
        // A fetched empty vector stays cached; an error leaves the field null, so the next call
        // fetches again.
        if(m_extensionObjects == null)
            m_extensionObjects = getObjects("VRTS_Extension");
        return m_extensionObjects;
    }

    // A request of this container; an agent's container names its agent.
    private FetchRequest newFetchRequest(long criteria)
    {
        FetchRequest request = new FetchRequest(criteria);
        // With a null m_agentId, sendFetchRequestGetResponse adds no "AgentId" property.
        request.setAgentId(m_agentId);
        return request;
    }

    /**
     * Sends the request over the connection and turns the reply into a FetchResponse. A refused
     * request is an XError with the server's code and the response as parameter 0.
     */
    protected FetchResponse sendFetchRequestGetResponse(FetchRequest fetchRequest,
                                                        RequestContext context) throws XError
    {
        // Every fetch path, including the refetches for change notifications, passes this check.
        checkValid();
        PacketData request = new PacketData(PacketData.MSG_FETCH);
        // The request's property set becomes the packet body, then "Criteria" and "AgentId" are
        // added to it.
        request.setData(fetchRequest.getData());
        request.getData().insert(PacketData.newProperty("Criteria",
                new Uint32(fetchRequest.getFetchCriteria())));
        if(fetchRequest.getAgentId() != null)
            request.getData().insert(PacketData.newProperty("AgentId", fetchRequest.getAgentId()));
        PacketData reply = (PacketData)m_connection.sendRecv(request);
        FetchResponse response = new FetchResponse();
        response.setResult(reply.getResult());
        response.setVersion(m_version);
        response.setContainerId(m_agentId);
        Vector objects = new Vector();
        Vector typeObjects = new Vector();
        Vector providers = new Vector();
        Vector items = reply.getItems();
        // Reply items come in pairs, items i and i+1 going to DBNode.unmarshall. Example: five
        // items give pairs (0,1) and (2,3), and item 4 is skipped.
        for(int i = 0; i + 1 < items.size(); i += 2)
        {
            DBNode item = DBNode.unmarshall((PropertySet)items.elementAt(i),
                                            (PropertySet)items.elementAt(i + 1));
            if(item instanceof TypeObject)
                typeObjects.addElement(item);
            else if(item instanceof Provider)
                providers.addElement(item);
            else
                objects.addElement(item);
        }
        response.setObjects(objects);
        response.setTypeObjects(typeObjects);
        response.setProviders(providers);
        // The response is filled before the result is checked, so the thrown error carries what
        // the reply held.
        if(reply.getResult() != 0)
            throw remoteError(reply.getResult(), response);
        return response;
    }

    // An error the server reported, with its response as parameter 0.
    private static XError remoteError(int code, Object response)
    {
        // The server's code is passed on unchanged.
        XError error = new XError(code, true);
        error.getErrorParameters().addElement(response);
        return error;
    }

    //
    // Operations and files
    //

    public OperationResponse callDispatch(IOperation operation) throws XError
    {
        checkValid();
        // The validity check is done here; callDispatchToServerGetResponse does not check on its
        // own.
        return callDispatchToServerGetResponse(new OperationRequest(operation), null);
    }

    /**
     * Sends the operation; a failed operation is an XError with the response as parameter 0.
     */
    protected OperationResponse callDispatchToServerGetResponse(OperationRequest operationRequest,
                                                                RequestContext context) throws XError
    {
        PacketData request = new PacketData(PacketData.MSG_OPERATION);
        request.setData(operationRequest.getData());
        PacketData reply = (PacketData)m_connection.sendRecv(request);
        OperationResponse response = new OperationResponse(reply.getResult(), reply.getData());
        // Success is decided by OperationResponse, built from the reply's result and data.
        if(!response.isOperationSuccess())
            throw remoteError(reply.getResult(), response);
        return response;
    }

    public DownloadFileResponse downloadFile(UnicodeString fileName) throws XError
    {
        checkValid();
        PacketData request = new PacketData(PacketData.MSG_DOWNLOAD);
        request.getData().insert(PacketData.newProperty("FileName", fileName));
        PacketData reply = (PacketData)m_connection.sendRecv(request);
        // A non-zero result throws with the server's code, with no response attached, unlike fetch
        // and operation errors.
        if(reply.getResult() != 0)
            throw new XError(reply.getResult(), true);
        return new DownloadFileResponse(reply.getPayload());
    }

    /**
     * The file's content, or null when it cannot be had.
     */
    public InputStream getFileStream(UnicodeString fileName)
    {
        try
        {
            // Any XError from downloadFile, including an invalid container, is logged at WARNING
            // and gives null.
            return downloadFile(fileName).getInputStream();
        }
        catch(XError error)
        {
            if(m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Download failed: " + fileName, error);
            return null;
        }
    }

    //
    // Objects are created and deleted on the server through operations only.
    //

    public IData createGroupNode(UnicodeString groupName, Vector types) throws XError
    {
        // Each create and delete method throws this same error without touching the server or the
        // cache.
        throw new XError(-805371801, false);
    }

    public IData createGroupNodeEx(UnicodeString groupName, Vector types, long flags) throws XError
    {
        throw new XError(-805371801, false);
    }

    public IData deleteGroupNode(UnicodeString groupName) throws XError
    {
        throw new XError(-805371801, false);
    }

    public IData createObject(String type, Provider provider) throws XError
    {
        throw new XError(-805371801, false);
    }

    public IData createObjectEx(String type, Provider provider, long flags) throws XError
    {
        throw new XError(-805371801, false);
    }

    public void deleteObject(VxObjID objectId) throws XError
    {
        throw new XError(-805371801, false);
    }

    //
    // Purging of the object cache
    //

    public boolean isPurgingEnabled()
    {
        return m_purgingEnabled;
    }

    public void startPurging()
    {
        // The first start builds the timer with the property value, or 600000 ms when the property
        // is unset; later starts restart the existing timer, so the property is read only when a
        // timer is built.
        if(m_purgeTimer == null)
            m_purgeTimer = new CITimer(Integer.getInteger("vrts.ob.ci.purge.interval", PURGE_INTERVAL).intValue(), this);
        else
            m_purgeTimer.restart();
        m_purgingEnabled = true;
    }

    public void pausePurging()
    {
        // Pausing keeps the timer, so startPurging restarts it instead of building a new one.
        if(m_purgeTimer != null)
            m_purgeTimer.pause();
        m_purgingEnabled = false;
    }

    public void stopPurging()
    {
        if(m_purgeTimer != null)
            m_purgeTimer.kill();
        // Set to null, so the next startPurging builds a new timer and reads the interval again.
        m_purgeTimer = null;
        m_purgingEnabled = false;
    }

    public void notifyTimerTick()
    {
        m_lock._dbLock();
        // Purges under the lock, so no fetch adds objects while the repository purges.
        m_repository.purgeObjects();
        m_lock._dbUnLock();
    }

    // A container used after its release or the break of its connection is an error.
    private void checkValid() throws XError
    {
        // Throws when the container is invalid, has no connection or its connection is down;
        // unlike isConnectedToServer, m_isOffline is not checked here.
        if(m_isInvalid || m_connection == null || !m_connection.isConnected())
            throw new XError(-805371791, false);
    }
}
