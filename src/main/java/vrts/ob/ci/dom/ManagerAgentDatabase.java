package vrts.ob.ci.dom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

import vrts.ob.ci.compat30.dom.Capabilities30;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * ManagerAgentDatabase is a logical collection of objects from different agents using the
 * manager as connection point.
 */
public class ManagerAgentDatabase extends Database {
    
    /**
     * Maps an agent's TRANSIENT_ID GUID to its AgentDatabase. Nearly all reads and writes happen
     * under m_lock.
     */
    Hashtable m_agentDbs = new Hashtable();
    /**
     * Holds the listener and event-id pairs from registerForEventForAll. They are replayed onto
     * every agent database added later.
     */
    private ArrayList m_dbListenerStoreArr = new ArrayList();
	
    public ManagerAgentDatabase(String name) {
		super(name);
	}
	
    /**
     * Stores the server id in the manager database, in order to do fast lookup
     * of our agentDbs when agentId is same as server id, which is as good as
     * the server db.
     * @param rootId
     */
    public void setRootId(GUID rootId) {
        m_agentId = rootId;
    }
    
    /**
     * Only an agent whose State has bit 0x20000 set (up) gets a database. For the server's own
     * agent record, only its IP address is kept. Failures are logged and not thrown, so callers
     * look in m_agentDbs afterwards.
     */
    public void addAgentDatabase(IData node) {
       if (node == null) 
           return;

       // The early return below is outside the try block, so it must release the lock itself.
       // Every later exit releases it through finally.
       m_lock._dbLock();
       // 
       // first check the state of the node; an agent without a State value is not up
       Property stateProp = node.getProperty("State");
       Uint32 state =  (stateProp == null) ? null : (Uint32)stateProp.getValue();
       long stateint = (state == null) ? 0 : state.longValue();
       if ((stateint & 0x20000L) != 0x20000L) {
           m_lock._dbUnLock();
           return;
       }
       
       try {
           Property persistentIdProp = node.getProperty("PERSISTENT_ID");
           String persistentId = persistentIdProp.getValue().toString();
           Property transIdProp = node.getProperty("TRANSIENT_ID");
           GUID transId = (GUID)transIdProp.getValue();           
           Property nameProp = node.getProperty("Name");
           String name = nameProp.getValue().toString();
           Property hostName = node.getProperty("Host");
           String host = hostName.getValue().toString();
           Property hostGuid = node.getProperty("HostGuid");
           String hguid = hostGuid.getValue().toString();
           
           Property osname = node.getProperty("OS_NAME"); 
           String os = null;
           if(osname != null){
               os = osname.getValue().toString();
           }
           
           Property addressProp = node.getProperty("IpAddress");
           String ipAddress = null;
           if (addressProp != null) {
               ipAddress = ((SimpleString)addressProp.getValue()).toString();
           }
           
           // server database will have the same id and is added in the constructor
           // of Database.
           if (! transId.equals(m_agentId)) {
               AgentDatabase agentDb = new AgentDatabase(persistentId, transId, ipAddress, name, host, this);
              
               agentDb.setHostGuid(hguid);
               agentDb.setDisplayName(name);
               agentDb.setAgentObject(node);
               // The database is in the map before its types, listeners and OS name are set up. If
               // a later step throws, it stays there partly set up.
               m_agentDbs.put(transId, agentDb);
         
               this.setUpTypesForAgent(agentDb, node);
               registerListnerForEvent(agentDb);
               InterfaceUpdater updater = new InterfaceUpdater(agentDb);
               // The event id's fifth dot-separated token is the type name, which is the token
               // InterfaceUpdater.onChange reads.
               agentDb.registerForEvent(updater, "event.vrts.dom.type.*.interface.change.");
               
               if(osname != null){
                   agentDb.setOSname(os);
               } // without an OS_NAME property the OS name is taken from the system provider's VERSION
               else{
                   // Without OS_NAME, the OS name is the part of the system provider's VERSION
                   // before the first '#'. For example, "Linux#2.6" gives "Linux". An empty
                   // VRTS_SystemGroup result throws, and the Throwable handler logs it.
                   Vector objects = agentDb.getObjects("VRTS_SystemGroup");
                   IData systemGroupObject = (IData) objects.get(0);
                   Provider systemProvider = systemGroupObject.getCreatorProvider();
                   if(systemProvider != null) {
                       Property versionProp = systemProvider.getProperty("VERSION");
                       String os_version = versionProp.getValue().toString();
                       StringTokenizer versionSeparator = new StringTokenizer(os_version,"#");
                       agentDb.setOSname(versionSeparator.nextToken().toString());
                   }
               }
                
               // The extension objects are fetched on a separate thread, so this method does not
               // wait for that fetch.
               Thread initThread = new InitAgentDatabaseThread(agentDb);
               initThread.start();
           }
           else {
               // The server's database is this one, so only the address is recorded.
               m_serverIPAddress = ipAddress;
           }
       }
       catch (XError xerror) {
           if(m_logger.isLoggable(Level.SEVERE)){
           	m_logger.log(Level.SEVERE,"error fetching VRS_Type from agent");
           }
       }
       catch (Throwable t) {
           if(m_logger.isLoggable(Level.SEVERE)){
           	m_logger.log(Level.SEVERE,"Exception occured while adding Agent in Database");
           }
       }
       
       finally {
           m_lock._dbUnLock();
       }
               
                    
    }
	
	/**
	 * Returns true if a Server is up otherwise returns false
	 */
	public boolean isConnectedToServer(GUID agentId) {
        
        boolean isManagerAgentDatabaseConnected = super.isConnectedToServer();
        // For an agent, return true only if the manager agent database is
        // connected and the agent is up.
        if (isManagerAgentDatabaseConnected && (! agentId.equals(m_agentId))) {
            try {
                // A down or unknown agent makes this call throw XError. That is treated as not
                // connected.
                AgentDatabase agentDb = (AgentDatabase) getAgentContainerFromDomain(agentId);
                IData agentObj = agentDb.getAgentObject();
                if(agentObj == null) {
                    return false;
                }
                Property stateProp = agentObj.getProperty("State");
                if(stateProp == null) {                        
                    return false;
                }
                Uint32 state =  (Uint32)stateProp.getValue();
                long stateint = state.longValue();
                if ((stateint & 0x20000L) != 0x20000L) {
                    return false;
                } else {
                    return true;
                }
            }
            catch(XError ex) {
                     // agent has gone down.
                     return false;
            }
        } else {
                 return isManagerAgentDatabaseConnected;
        }
    }
	
    /**
     * Adds the objects to the cache of the agent database they belong to, or to
     * this database's cache when the agent id is null or the server's id.
     * @param dataObjects
     * @param agentId
     */
    void addObjectsToCache(Vector dataObjects, GUID agentId) {
        if( (agentId == null)||(agentId.equals(m_agentId)) ) { // means the objects are for the server object cache
            addObjectsToCache(dataObjects);
        }
        else {
            m_lock._dbLock();
            // The lock covers only the map lookup. The cache update runs without it. Objects for
            // an unknown agent id are dropped.
            Database db = (Database)m_agentDbs.get(agentId); // get the agent database
            m_lock._dbUnLock();

            if (db != null)
                db.addObjectsToCache(dataObjects);
        }
    }

    
    /**
     * Each agent gets its own TypeObject for every name in AGENT_TYPES. The derived and super type
     * names are borrowed from the server's type of the same name. A name the server does not know
     * gets null for both.
     */
    private void setUpTypesForAgent(Database agentDb, IData agentObject) {
    	
        Property typeProp = agentObject.getProperty("AGENT_TYPES");
        if(typeProp == null){
            if(m_logger.isLoggable(Level.WARNING)){
            	m_logger.log(Level.WARNING,"setUpTypesForAgents: no supported types property");
            }
            return;
        }
        
        // The lock is taken only after the property check, so the early return above needs no
        // unlock.
        m_lock._dbLock();
        
        Vector strTypes = null;
        Vector atypeObjs = null;
        TypeObject dto = null;
        TypeObject to = null;
        
        Vector types = (Vector)typeProp.getValue();
        strTypes = new Vector();
        int typeCount = types.size();
        atypeObjs = new Vector(typeCount);
        String typeName = null;
        for (int i = 0; i < typeCount; i++) {
            typeName = types.elementAt(i).toString();
            strTypes.add(typeName);
            dto = getTypeObject(typeName);
            Vector superNames = null; 
            Vector derivedNames = null;
            // get the server object
            if (dto != null) {
                derivedNames = dto.getDerivedTypeNames();
                superNames = dto.getSuperTypeNames();
            }
            to = new TypeObject(typeName, derivedNames, superNames);
            to.setParentDatabase(agentDb); // set the agentdb as parent, otherwise it will be server
            agentDb.addTypeObjectToCacheNoHierarchy(to); // this has been done explicitly to facilitate the filtering that will come in later
            atypeObjs.addElement(to);
        }
    	agentDb.addTypeObjectsToCache(atypeObjs);
        
        
        m_lock._dbUnLock();
    }
    
    
    /**
     * An invalid database throws at once without changes. Otherwise the listener is removed. Only
     * when no listeners remain is the connection broken and every agent database disconnected,
     * marked invalid and notified.
     */
    public void disconnect(IDatabaseListener iDatabaseListener) throws XError {
        
        m_lock._dbLock();
        if (m_isInvalid) {
         if(m_logger.isLoggable(Level.WARNING)){
			m_logger.log(Level.WARNING,"disconnect: Database is invalid.");
         }
		 m_lock._dbUnLock();
		 throw new XError(-805371791,false);
        }               
        try {
            m_iDatabaseListeners.removeElement(iDatabaseListener);
             
            CIDatabaseManager dbManager = (CIDatabaseManager)DatabaseManager.getInstance();
            dbManager.updateClientSessionInfo(this, iDatabaseListener);
                        
            // break the connection once the last listener is gone
            if(m_iDatabaseListeners.size() == 0){
                
                //assign the flag to states
                m_isOffline = false;
         
                ((CIDatabaseManager)DatabaseManager.getInstance()).breakConnection(this);
                Set keys = m_agentDbs.keySet();
                Iterator keyIterator = keys.iterator();
                if(keyIterator == null){
                    m_lock._dbUnLock();
                    return;
                }else{
                    while(keyIterator.hasNext()){
                        GUID id = (GUID)keyIterator.next();
                        // An entry under the server's own id is skipped, because that database is
                        // this one.
                        if (!id.equals(m_agentId)) {
                        	AgentDatabase agentDatabase = (AgentDatabase)m_agentDbs.get(id);
                        	agentDatabase.disconnect(iDatabaseListener);
                        	agentDatabase.m_isInvalid = true;
                        	agentDatabase.sendConnBreakNotification();
                        }
                    }
                }
                // The map is cleared only after the iteration ends. Clearing it during the
                // iteration would end the iteration with ConcurrentModificationException.
                m_agentDbs.clear();
                sendConnBreakNotification();
                m_timeStamp = 0;
            }// end if this is the last listener
            
            
        } catch (XError error) {
           m_lock._dbUnLock();
	       error.setErrorSource(this);
	       throw error;
        } catch (Exception e) {
           m_lock._dbUnLock();
             // Any other exception is wrapped in an XError that keeps it as the base exception,
             // with the lock already released.
             XError error = new XError(-805371900, this, false);
	         error.setErrorSource(this);
            error.setBaseException(e);

            throw error;
        }
        
        m_lock._dbUnLock();
        return ;
    
    }    
    
    /**
     * Each agent database receives the break with its own server name. A failure is logged per
     * agent so the remaining agents are still processed. The base class handles its own break
     * last.
     */
    public void onConnectionBreak(String serverName) {
    	Collection agents = m_agentDbs.values();
		if (agents == null) {
			return;
		}
		Iterator agentIterator = agents.iterator();
		while (agentIterator.hasNext()) {
			Database agentDb = (Database) agentIterator.next();
			try {
                
				agentDb.onConnectionBreak(agentDb.getServerName());
			} catch (Exception error) {
           	  if(m_logger.isLoggable(Level.SEVERE)){
           	  	m_logger.log(Level.SEVERE,"Agent connection break listener error ");
           	  }
			}
    	}
    	super.onConnectionBreak(serverName);
    }
    
    protected boolean updateCacheToAddObject(ChangeNotification notification){
    	// The base update runs first, so the repository lookup below can find the agent object
    	// that was just added.
    	boolean update = super.updateCacheToAddObject(notification);
        m_lock._dbLock();
    	// if we receive an agent add it to the master cache of agentDbs
    	if (notification.getObjectType().equals("VRTS_Agent")) {
    		VxObjID agentId = notification.getObjectId();
    		if (agentId != null) {
				IData node = m_repository.getObject(agentId);
				addAgentDatabase(node);
    		}
    	}
        //if this is a update of extensionobjects then dirty the cache as it may affect 
        //getSupportedActions behaviour
        if(notification.getObjectType().equals("VRTS_Extension")){
            m_extensionObjects = null;
        }
        m_lock._dbUnLock();
		return update;    	
    }

	
    protected boolean updateCacheToDeleteObject(ChangeNotification notification){
    	boolean update = super.updateCacheToDeleteObject(notification);
    	// if we receive an agent delete, clean up its agent database
    	if (notification.getObjectType().equals("VRTS_Agent")) {
    		VxObjID agentId = notification.getObjectId();
            m_lock._dbLock();
	        // the map is keyed by the agent's TRANSIENT_ID: find the database of the agent object
	        AgentDatabase db = null;
	        for (Iterator it = m_agentDbs.values().iterator(); it.hasNext(); ) {
	            AgentDatabase candidate = (AgentDatabase)it.next();
	            if (candidate.getAgentObject().getId().equals(agentId)) {
	                db = candidate;
	                it.remove();
	            }
	        }
            if(db != null)
                 db.cleanup();
    		
            m_lock._dbUnLock();
    	}
		return update;
    }
	
    /**
     * A modified notification for a VRTS_Agent whose State is 0 drops that agent's database. The
     * base processing always runs afterwards.
     */
    public boolean changeNotify(ChangeNotification notification) {
    	
        // when an agent goes down, break its connection and drop its database
        if( notification.getIntegerNotificationType() == ChangeNotification.OBJECT_MODIFIED) {
            if (notification.getObjectType().equals("VRTS_Agent")) {
                try {
                    
                    VxObjID agentObjID = notification.getObjectId();
                    IData agentObj = this.getObject(agentObjID);
                    Property stateProperty =  agentObj.getProperty("State");
                    Property tidProperty =  agentObj.getProperty("TRANSIENT_ID");
                    if( (stateProperty != null) && (((Uint32)stateProperty.getValue()).intValue() == 0)&&(tidProperty != null))
                    {
                        GUID tid = (GUID)tidProperty.getValue();
                        
                        Database aDb = (Database)m_agentDbs.get(tid);
                        if(aDb != null){
                            // The break is skipped for an agent database already offline, but the
                            // entry is removed either way.
                            if(aDb.m_isOffline == false)
                            	aDb.onConnectionBreak(aDb.getServerName());
                            m_agentDbs.remove(tid);
                        }
                      
                    } 
                } catch (XError error) {
                    m_logger.log(Level.SEVERE, "Error in processing check for agent down in MgrAgentDb", error);
                }
            }
        }
    	return super.changeNotify(notification);

    }
    
    /**
     * When create is false, this only looks up an existing entry. A null id or the server's id
     * gives this database. NULL_GUID or an unknown id gives null, whereas the creating overload
     * returns this for NULL_GUID.
     */
    public IContainer getAgentContainerFromDomain(GUID agentId, boolean create) throws XError {
        m_lock._dbLock();
        IContainer db =  null;
        if(create){
            try {
                db = getAgentContainerFromDomain(agentId);
            } finally {
                m_lock._dbUnLock();
            }
            return db;
        }
	
	
	IContainer agentDb = null;
       if (agentId != null) {
            if (! agentId.equals(m_agentId)) {
               if(agentId.equals(NULL_GUID)) {
                   m_lock._dbUnLock();
                   return null;
               }
               agentDb = (IContainer)m_agentDbs.get(agentId);
               if (agentDb == null) {
                   m_lock._dbUnLock();
                   return null;		   
               }
               else {
                   m_lock._dbUnLock();
                    return agentDb;
               }
            } else {
                m_lock._dbUnLock();
               return this;
            }
        }
       else {
            // means this is a server
           m_lock._dbUnLock();
            return this;
        }
   }
    
    /**
     * For an unknown id, the VRTS_Agent objects are searched for a matching TRANSIENT_ID. An up
     * agent gets a database added. A down agent throws -805371770, and no match throws -805371769.
     * A null object list returns null.
     */
    public IContainer getAgentContainerFromDomain(GUID agentId) throws XError {        
        
		m_lock._dbLock(); 
        IContainer agentDb = null;
        if (agentId != null) {
            if (! agentId.equals(m_agentId)) {
                if(agentId.equals(NULL_GUID)) {
                    m_lock._dbUnLock();
                    return this;
                }
                agentDb = (IContainer)m_agentDbs.get(agentId);
                if (agentDb == null) {
                    // lets try and create an agent db
                    Vector agentObs = null;
                    try {
                        agentObs = getObjects("VRTS_Agent");
                    } catch (XError error) {
                        m_lock._dbUnLock();
                        throw error;
                    }
                    if (agentObs != null) {
                        int agentCount = agentObs.size();
                        for (int i = 0; i < agentCount; i++) {
                            IData agntObj = (IData)agentObs.elementAt(i);
                            // get the transient id
                            Property tIdProp = agntObj.getProperty("TRANSIENT_ID");
                            if (tIdProp != null) {
                                GUID tId = (GUID)tIdProp.getValue();
                                if (tId.equals(agentId)) {                                    
                                    // test the state of the object if the state is up
                                    // then add the agent database and return the one
                                    // just added else create a new exception as agent
                                    // is virtually down.

                                    Property stateProp = agntObj.getProperty("State");                                    
                                    Uint32 state =  (stateProp == null) ? null : (Uint32)stateProp.getValue();
                                    long stateint = (state == null) ? 0 : state.longValue();
                                    if ((stateint & 0x20000L) == 0x20000L) {
                                        if(m_logger.isLoggable(Level.WARNING)){
                                            m_logger.log(Level.INFO,"Agent State Up for "+tId.toString());
                                        }

                                        addAgentDatabase(agntObj);
                                        // addAgentDatabase returns nothing and logs its failures,
                                        // so the map is read again. If it is still null, the check
                                        // below throws.
                                        agentDb = (IContainer)m_agentDbs.get(agentId); 
                                        break;

                                    }
                                    else {
                                        if(m_logger.isLoggable(Level.WARNING)){
                                            m_logger.log(Level.INFO,"Agent State NOT Up for "+tId.toString());
                                        }
                                        m_lock._dbUnLock();
                                        throw new XError(-805371770, false); 

                                    }

                                }                                    
                            }                                
                        }

                        if (agentDb == null) {
                            m_lock._dbUnLock();
                            throw new XError(-805371769, false);
                        }
                    }
                }

               m_lock._dbUnLock();
               return agentDb;
            } else {
               m_lock._dbUnLock();
               return this;
            }
        }
        else {
            // means this is a server
           m_lock._dbUnLock();
            return this;
        }
   }

    /**
     * Returns the transient ids of the agents in the domain other than the server.
     * @return the ids, or null if there are none or they could not be fetched
     */
    public Object[] getAgentIdsInDomain() {
        
        Vector agentObs = null;
        try {
            
            m_lock._dbLock();
           agentObs = getObjects("VRTS_Agent");
           m_lock._dbUnLock();
        } catch (XError error) {
            if(m_logger.isLoggable(Level.WARNING)){
			m_logger.log(Level.WARNING,"disconnect: Database is invalid.");
            }
			m_lock._dbUnLock();
            return null;
        }
        if (agentObs == null)
            return null;
        
        int agentCount = agentObs.size();
        // One agent is taken to be the server. With 3 agents, including the server, the result
        // holds 2 ids.
        if (agentCount <= 1) { // only server exists
            return null; 
        }
        
        Object[] idArray = new Object[agentCount-1];
        
        // skip the server's own id once
        boolean checkId = true;
        int j = 0;
        for (int i = 0; i < agentCount; i++) {
            IData agentOb = (IData)agentObs.elementAt(i);
            Property tidProp = agentOb.getProperty("TRANSIENT_ID");
            GUID tid = (GUID)tidProp.getValue();
            if(checkId && tid.equals(m_agentId)) {
                checkId = false;
            } else {
                idArray[j] = tid;
                j++;
            }
        }
        
        return idArray;

        
    }
    
    /**
     * This methods does a cache of the databaselistener
     * and will use this to hook onto the action of an agent being added
     */
    public void registerForEventForAll(IDatabaseListener iDatabaseListener, String eventId) throws XError {
        //adding a IDatabaseListener and its eventId to an array.
        m_dbListenerStoreArr.add(new DatabaseListenerStore(iDatabaseListener, eventId));
       // The pair was stored first, so agent databases added later also receive it. Agents that
       // already exist are registered now, then this database.
       Iterator iter = m_agentDbs.keySet().iterator();
       while (iter.hasNext()) {
           GUID agentid = (GUID)iter.next();
           Database agentDb = (Database)m_agentDbs.get(agentid);
           agentDb.registerForEvent(iDatabaseListener, eventId);
       }

       registerForEvent(iDatabaseListener, eventId);
       
   }

    
    public void unregisterForEventForAll(IDatabaseListener iDatabaseListener, String eventId) throws XError {
        
        // A stored pair is matched by listener alone, whatever its event id. Only the first match
        // is removed.
        int arrsize = m_dbListenerStoreArr.size();
        if(m_logger.isLoggable(Level.FINE)){
        	m_logger.log(Level.FINE,"Registered listener for "+arrsize+" listeners");
        }
        DatabaseListenerStore dbListenerStore = null;
        IDatabaseListener storedListener = null;
        int itemToremove = -1;
        for (int i = 0; i < arrsize; i++) {
            dbListenerStore = (DatabaseListenerStore) m_dbListenerStoreArr.get(i);
            storedListener = dbListenerStore.getDatabaseListener();
            if(storedListener.equals(iDatabaseListener)){
                itemToremove = i;
                break;
            }
        }
        
        if(itemToremove >= 0)
        	m_dbListenerStoreArr.remove(itemToremove);
        
        Iterator iter = m_agentDbs.keySet().iterator();
        while (iter.hasNext()) {
            GUID agentid = (GUID)iter.next();
            Database agentDb = (Database)m_agentDbs.get(agentid);
            agentDb.unRegisterForEvent(iDatabaseListener, eventId);
            }

        unRegisterForEvent(iDatabaseListener, eventId);
    
    }
    
    
              
    
    /**
     * A registration that throws is ignored, so the remaining stored pairs are still registered.
     */
    private void registerListnerForEvent(Database agentDb) {
    	//fetch the array size of the ArrayList
    	int arrsize = m_dbListenerStoreArr.size();
    	if(m_logger.isLoggable(Level.FINE)){
        	m_logger.log(Level.FINE,"Registered listener for "+agentDb.toString()+" for "+arrsize+" listeners");
        }
    	for (int i = 0; i < arrsize; i++) {
    		DatabaseListenerStore dbListenerStore = (DatabaseListenerStore) m_dbListenerStoreArr.get(i);
    		try {
				agentDb.registerForEvent(dbListenerStore.getDatabaseListener(), dbListenerStore.getEventID());
				if(m_logger.isLoggable(Level.FINE)){
                	m_logger.log(Level.FINE,"Registered for "+dbListenerStore.getDatabaseListener()+dbListenerStore.getEventID());
                }
			} catch (XError err) {
				
			}
		}
    	
   }
    
    public String getAgentPersistentId() {
    	return m_agentId.toString();
    }
    
	public int getServerMode() {
		
        // The connection's server capabilities must be a Capabilities30, or the cast throws
        // ClassCastException.
        return  ((Capabilities30) m_connection.getServerCapabilities()).getServerMode();
    }      

    		
    /**
     * Exposes properties of the database, e.g. HostGuid.
     * The sought property is matched only if the context is null.
     *
     * @param saughtProp
     * @param objContext
     * @return Object
     * @throws XError
     */
     public Object getProperty(String saughtProp, Object objContext) 
                                     throws XError {
		  // A null or empty property name throws XError.
		  if (( saughtProp == null) || (saughtProp.length() == 0))
			  throw new XError(-805306370,false);
		  // HostGuid and OS_NAME are answered only when the context is null.
		  if (( "HostGuid".equals(saughtProp))&&
		      ( objContext == null))
		      return m_hostGuid; // hostGuid of Host on which the agent is running
          else if (( "OS_NAME".equals(saughtProp))&&
                  ( objContext == null))
                  return m_os_name; // OS name on which this agent's manager is running
		  else
		      return super.getProperty(saughtProp,objContext);
    }
    
    
    
}
