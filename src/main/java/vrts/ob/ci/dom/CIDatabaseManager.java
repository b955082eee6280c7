package vrts.ob.ci.dom;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.ConnectionFactory;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.net.IConnectionListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.ConnectionBreakDetector;
import vrts.ob.ci.utils.CredentialFetchFailedException;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.Host;
import vrts.ob.ci.utils.UDPBroadcast;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;
import vrts.ob.ci.utils.scheduler.Scheduler;

/**
 * This class provides default implementation of DatabaseManager.
 * It supports Plugins implementation that extend capabilities of this class
 * by overloading default functionalities.
 */

public class CIDatabaseManager extends DatabaseManager
                                            implements    IConnectionListener,
                                                    ITimer
{
    /**
     * Connection policy values
     */
    public static final int NON_PROXY_CONNECTON		= 1;
    /**
     * Other values are ignored by setConnectionPolicy. With PROXY_CONNECTON every connection goes
     * to m_associatedServer instead of the database's own address.
     */
    public static final int PROXY_CONNECTON			= 2;

    // Host discovery time
    private static final int HOST_DISCOVERY_TIME		= 1800000;

    // Associated plugins
    private static final String[] DEFAULT_PLUGINS       = new String[] {
                "vrts.ob.ci.compat30.dom.ISISPlugin",
                "vrts.ob.ci.compatx.dom.ISISPluginX" };

    // Plugin specific parameters
    private static final String PARAM_PLUGINS   = "Plug-ins";

    // IP specific parameters
    private static final String PARAM_CONNECTION_POLICY   = "ConnectionPolicy";
    private static final String PARAM_ASSOCIATED_SERVER   = "AssociatedServer";

    /**
     * A server name with exactly this value gets a ManagerAgentDatabase with no network connection
     * or logon.
     */
    protected static final String LOCAL_DATABASE		= "LocalDatabase";

    /**
     * Used when a server name has no ":port" suffix, and also as the UDP broadcast port for host
     * discovery.
     */
    private static final int DEFAULT_CONNECTION_PORT	= 2148;

    // VSS initialized failed flag.
    private static boolean m_atlibraryMissing	= false;

    // Default id used for non Gui Clients connection.
    public static final String DEFAULT_SESSION_ID="DEFAULT_SESSION_ID";

    /**
     * Instance variables.
     */

    private static CIDatabaseManager
                        m_instance;

    // Default connection policy.
    private int            m_connectionPolicy;

    // ASR server name.
    private String         m_associatedServer;

    // List of all the databases connected by the user
    private Vector         m_databaseObjects = new Vector();

    // List of all the private databases connected by the user
    private Hashtable      m_privateDatabases = new Hashtable();


    // Flag to mark whether listeners has registered for all databases
    private boolean        m_isRegisteredForAllDatabases;

    // List of plugins
    private Vector        m_pluginComponents;

    // List of event listeners, will be used during adding new databases
    private Hashtable      m_eventListeners;

    // Timer to indicate host discovery.
    private CITimer    m_timer;

    // Discovered hosts
    private Vector         m_hosts;

    // Mechanism to discover hosts
    private UDPBroadcast   m_udpBroadcast;

    // Host discovery flag.
    private boolean         m_hostDiscoveryEnabled;

    /**
     * Non-null exactly while pinging is enabled: enablePing creates it, and disablePing and
     * shutdown stop it and drop it.
     */
    private ConnectionBreakDetector
			m_connectionBreakDetector;

    //Synchronization object for security related initialization
    private static Boolean              m_secInitLock = false;

    //Security initialization completed flag
    private static boolean              m_secInitCompleted = false;

    // Logger object
    private static Logger m_logger =  null;

    static {
    // Created in the static initializer so that createInstance and the static security thread can
    // log from the first call.
    CILogPreferences logPref = CILogPreferences.getInstance();
    m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    // Session based Connections table
    private Hashtable   m_sessionBasedConnections = new Hashtable();

    /**
     * Creates an instance of CIDatabaseManager.
     */

    protected CIDatabaseManager()
    {
        m_connectionPolicy = NON_PROXY_CONNECTON;
        m_associatedServer = "";
        m_pluginComponents = new Vector();
        m_eventListeners  = new Hashtable();

        m_isRegisteredForAllDatabases = false;

        m_hosts = new Vector();
        m_hostDiscoveryEnabled = false;
    }

    /**
     * This method constructs an instance of DatabaseManager for IP Box.
     */

    public static DatabaseManager createInstance() throws XError
    {
        // Singleton: only the first call builds the manager, later calls return the same instance.
        // If plugin loading throws, this call returns null, but m_instance is already assigned, so
        // the next call returns that instance with only the plugins attached before the failure.
        // m_purgingEnabled below is set on every call, not just the first.
        if (m_instance == null)
        {
            m_instance = new CIDatabaseManager();

            // Create the default property table.
            Hashtable configInfoTable= new Hashtable(10);

            // Fill the default information.
            m_instance.createDefaultConfigTable(configInfoTable);
            try
            {
                // Invoke and load plugins.
                m_instance.invokeAndLoadPlugins(configInfoTable);
                // Log code point
                if(m_logger.isLoggable(Level.INFO))
                {
                    m_logger.log(Level.INFO, "DatabaseManager instantiation complete");
                }
            }
            catch(Exception e)
            {
                // Log code point
                if(m_logger.isLoggable(Level.SEVERE))
                {
                    m_logger.log(Level.SEVERE, "Plugin invokation/loading failed: ", e);
                }
                return null;
            }
            // Kick off the security libraries initialization in a new thread
            Thread secInitThread = new Thread(new Runnable() {
                    public void run() {
                            securityInitilization();
                    }
            });
            secInitThread.start();

            // Initialize the factories service descriptors in a new thread
            Thread initFactoryClassesThread = new Thread(new Runnable() {
                    public void run()
                    {
                        PropertyTypeFactory.findAndInitializeClasses();
                        DOMStreamFactory.findAndInitializeClasses();
                        ConnectionFactory.findAndInitializeClasses();
                        SecurityLoaderFactory.findAndInitializeClasses();
                        WebCredentialFactory.findAndInitializeClasses();
                        DOMObjectFactory.findAndInitializeClasses();
                        MessageObjectFactory.findAndInitializeClasses();
                        PurgerFactory.findAndInitializeClasses();
                    }
            });

	    initFactoryClassesThread.start();
        }

        // Mark the purging to start. Individual connections will eventually
        // start purging after connection establishment
        m_purgingEnabled = true;

        return m_instance;
    }

    /*
     * Overriden method to create instance.
     */

    public static DatabaseManager createInstance(int mode) throws XError
    {
        setMode(mode);
        return createInstance();
    }

    /*
     * This method initialzes the security libraries
     */
    private static void securityInitilization()
    {
        // Threads waiting in getContainer are notified once initialization completes
        synchronized(m_secInitLock) {

            // Stays null if the default loader cannot be obtained. The proxy credential producer
            // is then fetched but not initialised.
            ISecurityLibraryLoader defaultsecloader = null;
            try
            {
               //Load the default security loader
                defaultsecloader = SecurityLoaderFactory.getDefaultSecurityLoader();
                // Initialize the shared libraries
                defaultsecloader.initializeAuthLibrary();
            } catch(Throwable cnfexp)
            {
                // Security libraries are not available
                if(m_logger.isLoggable(Level.INFO))
                    m_logger.log(Level.INFO, "VxSS libraries missing from setup.  Loading Authentication library failed: " + cnfexp);

                // Set the failure flag.
                m_atlibraryMissing = true;
            }
            //Get the Proxy credential if it is running in Proxy mode
            if(getMode()==WEB_MODE)
            {
                try
                {
                //Web proxy credential producer will be loaded from the configuration file
                IProxyCredentialProducer webcredentproducer = (IProxyCredentialProducer)
                                        WebCredentialFactory.getWebCredentialProducer("Web Proxy Credential Producer");

                // The producer is initialised only when a security loader was obtained; with none,
                // getContainer later fails on m_atlibraryMissing.
                if(defaultsecloader!=null)
                    webcredentproducer.init(defaultsecloader.getAuthLibHandle());
                } catch( CredentialFetchFailedException cffexp )
                {
                  // Fetch failures are only logged in debug mode
                  if(Debug.debug)
                      m_logger.severe("Fetch for the proxy credential Failed (CredentialFetchFailedException): " + cffexp);
                } catch(Exception exp)
                {
                    // Fetch failures are only logged in debug mode
                    if(Debug.debug)
                        m_logger.severe("Fetch for the proxy credential Failed : " + exp);
                }
            }
            // Set on success and on failure alike. getContainer waits only for this flag and reads
            // the outcome from m_atlibraryMissing. Both writes happen inside the lock getContainer
            // waits on, so a waiter either sees true or receives the notifyAll.
            m_secInitCompleted = true;
            m_secInitLock.notifyAll();
        }
    }


    /**
     * Returns the current connection policy.
     *
     * @return connection policy
     */

    public int getConnectionPolicy()
    {
        return m_connectionPolicy;
    }

    /**
     * Registers specified connection policy to make connection to VxXX servers.
     *
     * @param connectionPolicy connection policy to use
     */

    private void setConnectionPolicy(int connectionPolicy)
    {
        // Values other than the two policy constants are ignored and the current policy is kept.
        if(    connectionPolicy == PROXY_CONNECTON
            || connectionPolicy == NON_PROXY_CONNECTON)
        {
            m_connectionPolicy = connectionPolicy;
        }
    }

    /**
     * Returns the agent server against which all connections will be
     * established.
     *
     * @return ASR server name.
     */

    public String getAssociatedServer()
    {
        return m_associatedServer;
    }

    /**
     * Registers the ASR server name.
     *
     * @param associatedServer host name of the ASR server.
     */

    private void setAssociatedServer(String associatedServer)
    {
        // Null leaves the current server unchanged. A name is stored as its resolved address, and
        // a lookup failure stores "".
        if(associatedServer == null)
        {
            return;
        }

        try
        {
            m_associatedServer =
                InetAddress.getByName(associatedServer).getHostAddress();

        }
        catch(Exception e)
        {
            // Log code point
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE," exception ",e);

            m_associatedServer = "";
        }
    }

    /**
     * Look for plugins to be invoked., create instance
     * of plugins and load into the memory.
     *
     * @param configInfoTable table with configuration information.
     * @exception Exception exception while plugin invokation or loading.
     */

    protected void invokeAndLoadPlugins(Hashtable configInfoTable)
                                                            throws Exception
    {
        IPlugin    pluginComponent;
        String     pluginComponents[];
        String     pluginName;
        Class      pluginClass;

        // Get the list of plugins.
        pluginComponents = (String[])configInfoTable.get(PARAM_PLUGINS);

        // With no plug-ins entry nothing is loaded. One class that fails to load or instantiate
        // aborts the rest; plugins already attached stay attached.
        if(pluginComponents == null)
        {
            return;
        }

        // Go through all plugins and initialize them.
        for(int pluginCount = 0; pluginCount < pluginComponents.length;
                                                              pluginCount++)
        {
            pluginName = pluginComponents[pluginCount];

            // Loaded by class name through reflection; newInstance needs an accessible no-argument
            // constructor.
            pluginClass     = Class.forName(pluginName);

            // Create each plugins.
            pluginComponent = (IPlugin) pluginClass.newInstance();

            // Attach plugins to the manager.
            attachPlugin(pluginComponent);

            // Log code point
            if(m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE,"Plugin is loaded: " + pluginName);
        }
    }


    /**
     * Creates default configuration table for IP Box manager.
     *
     * @param configInfoTable config table to popuate.
     */

    protected void createDefaultConfigTable(Hashtable configInfoTable)
    {
        // Only the plug-ins entry is read back by invokeAndLoadPlugins.
        if(configInfoTable == null)
        {
            return;
        }

        // Connection policy
        configInfoTable.put(PARAM_CONNECTION_POLICY,
                                      new Integer(NON_PROXY_CONNECTON));
        // Associated server.
        configInfoTable.put(PARAM_ASSOCIATED_SERVER,"");

        // Default plugins
        configInfoTable.put(PARAM_PLUGINS,DEFAULT_PLUGINS);
    }

    /**
     * Returns a IContainer for this client.
     *
     * @return IContainer object.
     */

    public IContainer getLocalContainer()
    {
        Database database = null;

        try
        {
            // Goes through getContainerOnId, so it checks private databases named LOCAL_DATABASE
            // first, then connection ids.
            database = (Database)getContainerOnId(LOCAL_DATABASE);
        }
        catch(Exception e)
        {
        // Log code point
        if(m_logger.isLoggable(Level.WARNING))
            m_logger.log(Level.WARNING," exception",e);
        }
        return database;
    }

    /**
     * Returns database for the specified identifier, if found
     * in the database cache. Override this method to perform some
     * extra operations.
     *
     * @param serverIdentifier identifier for the server.
     * @return IContainer object, or null if not found.
     */

    public IContainer getContainerOnId(String serverIdentifier)
    {
        if(serverIdentifier == null)
        {
            return null;
        }
        //First check in the privateDatabases;
        IContainer container = (IContainer)m_privateDatabases.get(serverIdentifier);
        // Private databases, keyed by server name, take precedence over connected ones.
        if(container !=null)
            return container;

        Database  database       = null;
        Connection connection    = null;

        for(Enumeration databaseEnum = m_databaseObjects.elements();
                            databaseEnum.hasMoreElements(); )
        {
            database       = (Database)databaseEnum.nextElement();

            // Databases without a connection object are skipped; the first one whose connection id
            // matches is returned.
            connection     = database.getConnectionObject();
            // If connection is not yet opened.
            if(connection != null &&
                connection.getConnectionId().equals(serverIdentifier))
            {
                return database;
            }
        }
        return null;
    }

    //To Do: Search by server name, try to resolve server name to
    //Ipaaddress and find a corresponding Db object and check it that way

    /** Checks to if the server is connected and returns the boolean value
    *
    * @param strServerName name of server to check
    * @return true is the server is connected, else false
    */

    public boolean isContainerConnected(String strServerName)
    {
        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE,"In isContainerConnected." + strServerName);

        // Only databases in DEFAULT_SESSION_ID are found here, i.e. those opened through listeners
        // that are not ISessionDatabaseListener.
        boolean     bIsConnected = false;
        // First check if the data base list contains any entries.

        if(m_databaseObjects.size() == 0)
        {
            // Log code point
            if(m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,"No databases in list.");
            return false;
                                            // if not return false.
        }

        try
        {
            //Get the database using ServerName.
            Database database  =(Database)resolveServerName(strServerName,DEFAULT_SESSION_ID);
            //If not found return false.
            if (database == null)
            {
             return false;
            }

       // Else check if the server is connected by using
       // isConnectedToServer method.

            bIsConnected = database.isConnectedToServer();
        // Log code point
            if(m_logger.isLoggable(Level.FINE))
                {
                m_logger.log(Level.FINE,"Checking if database connection is " +
                                                "present. " + bIsConnected);
                }

        }

        catch(XError error)
        {
            // Bad port text makes resolveServerName throw; that is reported here as not connected.
            return false;
        }
        return bIsConnected;
    }

    /*
     * Checks the connectivity for the passed sessionId: the database
     * must be registered for that session in the session table and
     * still be connected to the server.
     */
    public boolean isContainerConnected(String serverName,String strSessionId)
    {

       // First check if the data base list contains any entries.

        if(m_databaseObjects.size() == 0)
        {
            // Log code point
            if(m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,"No databases in list.");
            return false;
                                            // if not return false.
        }

        try
        {
	    //Get the database using ServerName.
	    Database database  =(Database)resolveServerName(serverName,strSessionId);
            //If not found return false.
            if (database == null)
            {
             return false;
            }
	    // Requires the session to have the database recorded and the server connection to be live.
	    boolean isConnected = isClientSessionConnected(strSessionId,database);
	    if(isConnected){
		return true;
	    }
	    // Log code point
            if(m_logger.isLoggable(Level.FINE))
                {
                m_logger.log(Level.FINE,"Session not connected .");
                }
	    return false;
        }
        catch(XError error)
        {
            return false;
        }
    }

     public boolean isClientSessionConnected(String strSessionId,Database database)
     {
     // Both conditions must hold: this session's vector contains the database, and the database is
     // still connected.
     if (m_sessionBasedConnections.containsKey(strSessionId))
         {
              Vector vConnectedDatabases =(Vector) m_sessionBasedConnections.get(strSessionId);
              if(vConnectedDatabases !=null)
              {
                  if(m_logger.isLoggable(Level.FINE))
                         m_logger.log(Level.FINE,"Session data present.");
                  if(vConnectedDatabases.contains(database))
                  {
                          if(m_logger.isLoggable(Level.FINE))
                          {
                              m_logger.log(Level.FINE,"Session connected to database. ");
                              m_logger.log(Level.FINE,"check for connectivity with server");
                          }
                          return database.isConnectedToServer();
                  }
              }
              // Log code point
              else if(m_logger.isLoggable(Level.FINE))
              {
                  m_logger.log(Level.FINE,"No connected databases.");
              }
          }
          return false;

      }


    /**
     * Returns database object for the specified serverName, if found
     * in the database cache. If database is not found this method
     * will connect to discover and return the newly created database object.
     *
     * @param serverName server identifier(like server name or addresss).
     * @param databaseListener for database activities.
     * @param authorizable authentication information to connect.
     * @return IContainer object, or null if not found.
     */

     public IContainer getContainer(String          serverName,
                                    IDatabaseListener databaseListener,
                                    IAuthorisable   authorizable)
     throws XError
     {
        // Wait for security initialization (activation of the VXSS libs) to complete
        synchronized(m_secInitLock) {
            // Blocks until securityInitilization has run. The completion flag and notifyAll are
            // both set inside this lock, so a caller arriving after completion skips the wait and
            // one arriving before is woken. Completion is signalled on failure as well, and the
            // outcome is then read from m_atlibraryMissing.
            try {
                if(!m_secInitCompleted)
                    m_secInitLock.wait();
                    // Logged whether or not a wait took place.
                    m_logger.log(Level.INFO, "Wait for security initialization done");
            } catch(Exception ex) {
                m_logger.log(Level.SEVERE, "Error in wait for security initialization to complete", ex);
            }
        }
        // Throw exception if VxSS libs are missing..
        if(m_atlibraryMissing)
        {
            // Once the authentication library failed to load, every getContainer call fails with
            // this error.
            throw new XError(-805371772,false);
        }
        if(m_logger.isLoggable(Level.INFO))
            {
            // Common log message
            m_logger.log(Level.INFO,"Getting container for server: " + serverName);
            }
        //Null server cannot be connected.
        String strServerName = serverName;
        if ("".equals(serverName))
        {
            // Log code point
            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING,"Null string for server name.");
             }
            // throwException always throws, so an empty name never gets past this point. It is
            // reported as an unknown host, -805371898.
            throwException(new UnknownHostException(),null,null);
        }

        else if( (serverName == null) || (databaseListener == null))
        {
            // Log code point
            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING,"Null server name or database listener.");
             }
             // A null listener is rejected here. An authorizable is not needed until a new
             // connection must be made, so an already connected database can be returned without
             // one.
             throw new XError(-805306370,false);
        }

        Database database = null;
        // Check for local database. Get the local database from
        // database list if any available otherwise create
        // new database.
        if(serverName.equals(LOCAL_DATABASE))
        {
            // LOCAL_DATABASE is compared with server IP addresses as a literal string. The
            // database is created without a connection or logon, and a listener context is added
            // only when the entry already existed.
            database = getDatabaseOnIPAddress(serverName);
            if(database == null)
            {
                database = new ManagerAgentDatabase(serverName);
                database.setServerName(serverName);
                database.setDisplayName(serverName);
                // Add the database.
                m_databaseObjects.addElement(database);
            }
            else if (databaseListener != null)
            {
                database.addClientContext(databaseListener);
            }
            return database;
        }
        else
        {
        Connection connection = null;
        int   svrVersion;
        GUID rootId;
        boolean bDbOffline = false;

        try
            {
                // Check if the specified server is localhost.

                String localHostName = InetAddress.getLocalHost().
                                                         getHostName();
                String localHostAddress = InetAddress.getLocalHost().
                                                          getHostAddress();
                localHostName = InetAddress.getByName(localHostAddress).
                                                          getHostName();
                if(m_logger.isLoggable(Level.FINE))
                    {
                    m_logger.log(Level.FINE,
                                       "Local host name: " + localHostName);
                    m_logger.log(Level.FINE,
                                "Local host address: " + localHostAddress);
                    }
                    // Get port number if supplied in the host name
                    int nIndex = serverName.indexOf(':');
                    int nPort = DEFAULT_CONNECTION_PORT;
                    // Everything from port parsing to session registration runs under this
                    // manager's monitor. Two calls for the same server and session therefore run
                    // one after the other, and the second finds the database the first one added.
                    // The connect and logon round trips below run while the monitor is held, so
                    // the synchronized event, ping and purging methods of this manager wait until
                    // they finish.
                    synchronized(this)
                    {
                    if(nIndex != -1)
                    {
                        try
                        {
                        // Parse the port
                        nPort = Integer.parseInt(serverName.substring(nIndex+1,serverName.length()));
                        if(m_logger.isLoggable(Level.FINE))
                                m_logger.log(Level.FINE,"nPort: " + nPort);
                        // store only the host name
                        serverName = serverName.substring(0,nIndex);
                        if(m_logger.isLoggable(Level.FINE))
                                m_logger.log(Level.FINE,"serverName: " + serverName + nIndex);

                        }
                        catch(NumberFormatException ex)
                        {
                            throw new XError(-805371898,
                                                                        false);
                        }
                    }
                // Get the call back information from the DatabaseListener
                // and get the session id.
                //
            String sessionId = getSessionId(databaseListener);
                    // With an empty list the lookup is skipped and a new database is always
                    // created.
                    if(m_databaseObjects.size() != 0)
                    {
                        // Get the IP address of user supplied host name.
                        InetAddress[] inetServer = InetAddress.
                                                  getAllByName(serverName);
                        String serverIPAddress = null;
                        // For each of the enumerated IP addresses, check
                        // for a match in the database container's server
                        // IP address.
                        for(int i = 0; i < inetServer.length; i++)
                           {
                            serverIPAddress =
                                           inetServer[i].getHostAddress();
                            if(m_logger.isLoggable(Level.FINE))
                                {
                                m_logger.log(Level.FINE,"IP Address " + i +
                                    " for host " +serverName+ ": " +
                                        serverIPAddress);
                                }
                            if(serverIPAddress.equals(localHostAddress))
                            {
                                if(getDatabaseOnIPAddress("127.0.0.1",nPort,sessionId) != null)
                                {
                                    // Local host name is found in the
                                    // database   list.
                                    if(m_logger.isLoggable(Level.FINE))
                                               m_logger.log(Level.FINE,
                                  "Container for localhost already present");
                                        database = getDatabaseOnIPAddress("127.0.0.1", nPort,sessionId);
                                    break;
                                }
                            }
                            else if(serverIPAddress.equals("127.0.0.1"))
                            {
                                if(getDatabaseOnIPAddress(localHostAddress, nPort,sessionId) != null)
                                {
                                    // Local host is found in the database
                                    // list.
                                    if(m_logger.isLoggable(Level.FINE))
                                               m_logger.log(Level.FINE,
                                      "Container for host already present");
                                        database = getDatabaseOnIPAddress(localHostAddress, nPort,sessionId);
                                    break;
                                }
                            }
                            // Otherwise, or when no loopback twin exists, match on the exact
                            // resolved address. A host with several addresses is matched on
                            // whichever address first has a database, and the loop stops there.
                            database = getDatabaseOnIPAddress(serverIPAddress,nPort,sessionId);

                            if(database != null)
                            {
                                // Database is already in the database list.
                                // So no need to process other host addresses
                                // if any.
                                break;
                            }


                           }
                }
                    // If database container is not present in the
                    // database  list, create new container.
                   if(database == null)
                   {
                        String serverIPAddress = null;
                        // A host found by UDP discovery with exactly this name is preferred over
                        // DNS, using its first listed address.
                        Host serverHost = getDiscoveredHost(serverName);
                        if(serverHost != null)
                        {
                            serverIPAddress =
                             (String)serverHost.getHostAddresses().
                                                        elementAt(0);
                        }
                       if(serverIPAddress == null)
                       {
                           // Server name specifies a host. So
                           // get the host IP address.
                           InetAddress serverAddress =
                                           InetAddress.getByName(serverName);
                           // Get the IP address by invoking
                           // getHostAddress method of
                           serverIPAddress = serverAddress.
                                             getHostAddress();
                        }
                        if(m_logger.isLoggable(Level.FINE))
                            {
                            m_logger.log(Level.FINE,
                                "Database is not available, creating it.");
                            }
                       // Determine local host or remote.
                       if(serverIPAddress.equals("127.0.0.1") ||
                               serverIPAddress.equals(localHostAddress))
                       {
                            if(m_logger.isLoggable(Level.FINE))
                                {
                                m_logger.log(Level.FINE,
                                    "Creating database for 127.0.0.1");
                                }
                            // Create an agent database.
                            database = new
                                ManagerAgentDatabase("127.0.0.1");
                            // VxSS check; a null authorizable is refused below
                            if(authorizable != null)
                                authorizable.setValue(
                                       "FLAG_CONNECTING_TO_LOCALSERVER",true);
                       }
                       else
                       {
                            if(m_logger.isLoggable(Level.FINE))
                                {
                                m_logger.log(Level.FINE,
                                    "Creating database for " +
                                    serverIPAddress);
                                }
                           // Create an agent database.
                           database = new ManagerAgentDatabase(
                                                         serverIPAddress);
                       }
                       // Set database information and add into the
                       // database list.
                       database.setServerName(strServerName);
                       // The server name keeps the caller's text including any ":port", e.g.
                       // "db1:2200", while the display name is the stripped host, "db1".
                       database.setDisplayName(serverName);
                       // Add session id.
                       database.m_sessionId =sessionId;
                       // Once any listener has registered for all databases, the new database
                       // receives those registrations now, filtered by session, before it is
                       // connected.
                       if(m_isRegisteredForAllDatabases)
                       {
                            registerEvents(database);
                       }
                      }
                      else
                      {
                       if(m_logger.isLoggable(Level.FINE))
                                m_logger.log(Level.FINE,
                                   "Database is already created.");
                           // Found in the database list.
                          if(database.isConnectedToServer())
                          {
                           // A cached, connected database is reused: the listener is added and
                           // recorded for its session, with no new logon.
                           if(m_logger.isLoggable(Level.FINE))
                                m_logger.log(Level.FINE,
                                        "Database is already connected.");
                                // Database connection is already made.
                            database.addClientContext(databaseListener);
                            //Add Session info.
                            addClientSessionInfo(databaseListener,database);
                            return database;
                          }
                          else
                          {
                       // Reconnect operation
                       bDbOffline = true;
                      }
                     }
            if (authorizable == null)
            {
                // Log code point
                if(m_logger.isLoggable(Level.WARNING))
                 {
                     m_logger.log(Level.WARNING,"Null authorizable. Not connecting.");
                 }
                 // Cleared before throwing so that throwException neither disconnects nor cleans
                 // up a database that may already be in the list and connected for other
                 // listeners.
                 database = null;
                 throw new XError(-805306370,false);
            }
                    if(m_logger.isLoggable(Level.FINE))
                        {
                        m_logger.log(Level.FINE,
                                   "Creating the connection.");
                        }
                // Create socket connection.
                connection = createConnectionObject(database,
                                            authorizable, nPort);
                if(connection == null)
                {
                    // Log code point
                    if(m_logger.isLoggable(Level.WARNING))
                     {
                         m_logger.log(Level.WARNING,"Connection is not made.");
                     }
                    throw new XError(-805371903,
                                                                   false);
                }
                // Attached before logon, so if logon fails the XError path hands this database,
                // with its connection, to throwException for disconnect and cleanup.
                database.setConnectionObject(connection);
                // Logon to server
                boolean status = connection.logonToServer(authorizable);
                if(!status)
                {
                    // Log code point
                    if(m_logger.isLoggable(Level.WARNING))
                     {
                         m_logger.log(Level.WARNING,
                             "Log On failed");
                     }
                    throw new XError(-805371901,
                                                       false);
                }
                // An offline database is taken out of the list, cleaned up and reinitialised. The
                // add to the list below then puts it back, so it appears only once. The listener's
                // session entry is dropped here and added again at the end.
                if(bDbOffline)
                {
                    // Log code point
                    if(m_logger.isLoggable(Level.INFO))
                     {
                         m_logger.log(Level.INFO,
                             "Database is offline. Re-initializing " +
                                                    "the database.");
                     }
                    updateClientSessionInfo(database,databaseListener);
                    m_databaseObjects.removeElement(database);
                    database.offlineCleanup();
                    database.initialize();
                    database.setServerName(strServerName);
                    // Add session id.
                    database.m_sessionId =sessionId;
                    if(m_isRegisteredForAllDatabases)
                    {
                        registerEvents(database);
                    }
                }
                // Add into the database list.
                m_databaseObjects.addElement(database);
                // Add client context
                database.addClientContext(databaseListener);
                // Get connection identifier
                String connectionId  = connection.getConnectionId();
                // Get server capabilities info
                Capabilities cap    = connection.getServerCapabilities();

                // Get Root agent id for compatibility with
                // VxFS servers ( 3.0x )
                 rootId = cap.getRootAgentId();
                 // Get server version
                 svrVersion  = (int) cap.getVersion();

                // To be checked, should not happen
                if(rootId != null)
                {
                    ((ManagerAgentDatabase)database).setRootId(rootId);
                }
                // Versions below 33 have providers fetched before the type objects. Version 33 and
                // above instead read the root domain data and register the interface updater.
                // Exactly 33 takes the second branch only.
                database.setVersion(svrVersion);
                // TODO: remove 33 hard coding to get server version.
                if(svrVersion < 33)
                {
                    // Get Provider Objects.
                    database.fetchProviders();
                    // Log code point
                     if(m_logger.isLoggable(Level.FINE))
                        {
                         m_logger.log(Level.FINE,
                          "Fetched Providers.");
                        }
                }

                // Get the Type Objects.
                database.fetchTypeObjects();
                // Check server version
                if(svrVersion >= 33)
                {
                 Vector agentOb = database.getObjects("VRTS_Agent");

                 // initialize the hostGuid and domainName fields.
                 // which can be used by any other module.

                 if(null != agentOb)
                 {
                     for(int j=0; j< agentOb.size(); j++)
                     {
                          IData ob = (IData)agentOb.get(j);
                          String type = ob.getType();
                          // Only a VRTS_Domain object named "root", compared ignoring case, is
                          // used. Its Host property replaces the server name set earlier, and the
                          // first such object wins.
                          if(type.equals("VRTS_Domain"))
                          {
                            // Name, HostGuid and OS_NAME are read for every VRTS_Domain object,
                            // not only the root one, so each of them must carry these properties.
                            Property nameProp = ob.getProperty("Name");
                            String name = nameProp.getValue().toString();

                            Property hostGuid = ob.getProperty("HostGuid");
                            String hguid = hostGuid.getValue().toString();

                            Property osname = ob.getProperty("OS_NAME");
                            String os = osname.getValue().toString();

                            // we should pick up only the root domain
                            if( name.equalsIgnoreCase("root"))
                            {
                                // this is a root domain obj
                                // so collect the host name and guid
                                Property hostName = ob.getProperty("Host");
                                String hname = hostName.getValue().toString();
                                // update the db attrs.
                                database.setServerName(hname);
                                database.setHostGuid(hguid);
                                database.setOSname(os);
                                break;
                            }

                          }
                      }
                }

                    // register for property changes.
                    InterfaceUpdater updater =
                                new InterfaceUpdater(database);

                    // Registered only for servers at version 33 or above; older servers get no
                    // interface-change updates.
                    database.registerForEvent(updater,
                            "event.vrts.dom.type.*.interface.change.");

               }

               if(m_logger.isLoggable(Level.FINE))
               {
                   m_logger.log(Level.FINE,
                    "Fetched TypeObjects.");
               }
               // A failure anywhere above reaches throwException before this point. A new database
               // then never gets its session entry, but it has already been added to the list.
               if(m_logger.isLoggable(Level.INFO))
               {
                   m_logger.log(Level.INFO,
                    "Connection process completed.");
               }
               // Do this at the end of the process to receive
               // notifications.
               connection.setConnectionCompleteFlag(true);
               // Purging starts with the connection while it is enabled.
               if(m_purgingEnabled && !database.isPurgingEnabled())
                   database.startPurging();
               // Set last PINGed time
               database.setLastPingedTime(System.currentTimeMillis());
               //Add Session info.
               addClientSessionInfo(databaseListener,database);
                    }
               }
               catch(Throwable e)
               {
                   // Every failure in the connect sequence, including Errors, goes through
                   // throwException, which always throws an XError.
                   throwException(e,database,databaseListener);
               }
        }
        // Reached only on success, with a connected database or the LOCAL_DATABASE entry.
        return database;
    }

    /**
     * The friendly names of the authentication domains the server ("host[:port]") offers, read
     * from its broker list before any log-on over a connection of their own.
     */
    public Vector getDomainList(String serverName) throws XError
    {
        int nIndex = serverName.indexOf(':');
        int nPort = DEFAULT_CONNECTION_PORT;
        try
        {
            if(nIndex != -1)
                nPort = Integer.parseInt(serverName.substring(nIndex + 1));
        }
        catch(NumberFormatException ex)
        {
            throw new XError(-805371898, false);
        }
        Connection connection = ConnectionFactory.getDefaultConnection(this,
                (nIndex == -1) ? serverName : serverName.substring(0, nIndex), nPort);
        connection.connect(null);
        try
        {
            connection.prepareLogOn();
            Vector domains = new Vector();
            Vector brokers = connection.getBrokerInfo().getBrokerInfoList();
            for(int i = 0; i < brokers.size(); i++)
                domains.addElement(((DomainInfo)brokers.elementAt(i)).getFriendlyName());
            return domains;
        }
        finally
        {
            connection.disconnect();
        }
    }

    /*
     * Returns the web credential of the container's connection.
     * @param db:IContainer
     */
    public String getWebCredential(IContainer db)
    {
        // Expects an IContainer that is a Database with a connection object.
        Database database    = (Database)  db;
        Connection connectionObj = database.getConnectionObject();
        return (String) connectionObj.getValue("WEB_CREDENTIAL");
    }

    // Returns host object for the host name.
    private Host getDiscoveredHost(String serverName)
    {
        Enumeration enumeration = m_hosts.elements();
        Host host = null;

        while(enumeration.hasMoreElements())
        {
            host = (Host)enumeration.nextElement();
            // Exact, case-sensitive name match against the hosts found by the latest discovery.
            if(host.getName().equals(serverName))
            {
                // Host is found in the list.
                return host;
            }
        }

        return null;
    }


    /**
     * Returns database object for the specified serverIPAddress, if found
     * in the database cache. This method does not invokes database creation
     * if requested database is not found.
     *
     * @param ipAddress server IP address.
     * @return IContainer object, or null if not found.
     */

    protected Database getDatabaseOnIPAddress(String ipAddress)
    {
        Database    database;
        Enumeration databaseEnum;

        // Go through the database objects and check for
        // matching IP address.

        for(databaseEnum = m_databaseObjects.elements();
                        databaseEnum.hasMoreElements(); )
        {
            database      = (Database)databaseEnum.nextElement();

            // Matches on address alone, ignoring port and session, and returns the first match in
            // list order.
            if(database.getServerIPAddress().equals(ipAddress))
            {
                // Database is found in the list.
                return database;
            }
        }

        return null;
    }


     /**
     * Returns database object for the specified serverIPAddress, port and
     * session id, if found in the database cache. This method does not
     * invokes database creation if requested database is not found.
     *
     * @param ipAddress server IP address.
     * @param nPort connection port.
     * @param sessionId id of the client session.
     * @return IContainer object, or null if not found.
     */

    protected Database getDatabaseOnIPAddress(String ipAddress,int nPort,Object sessionId)
    {
        Database    database;
        Enumeration databaseEnum;

        // Go through the database objects and check for
        // matching IP address.

        for(databaseEnum = m_databaseObjects.elements();
                        databaseEnum.hasMoreElements(); )
        {
            database      = (Database)databaseEnum.nextElement();

            // Address, port and session must all match. Every listed database must hold a
            // connection object, and sessionId must not be null.
            if(database.getServerIPAddress().equals(ipAddress) &&
                nPort == database.getConnectionObject().
                getConnectionPort() &&
                sessionId.equals(database.m_sessionId))
            {
                // Database is found in the list.
                return database;
            }
        }

        return null;
    }


    /**
     * Removes the database from the list if connection is broken.
     *
     * @param database
     */

    protected void removeDatabase(Database database)
    {
        // Only a database whose connection exists and is no longer connected is removed. A
        // connected one, or one without a connection, stays listed.
        if(database != null)
        {
            Connection databaseConnection = database.getConnectionObject();
            if(databaseConnection != null &&
                !databaseConnection.isConnected())
            {
                m_databaseObjects.removeElement(database);
                if(m_logger.isLoggable(Level.INFO))
                    {
                    m_logger.log(Level.INFO,
                            "Removed database from the list: " +
                             database.getServerName() + " " +
                             database.getServerIPAddress());
                    }


            }
        }
    }
    /*
     *  Removes a private database.
     */

     public void removeDatabase(String server)
     {
         // This affects only private databases; the connected database list is untouched.
         IContainer database = null;

         database = (IContainer)m_privateDatabases.get(server);

         if(database != null)
             m_privateDatabases.remove(server);

    }

    /*
     * Adds a private database.
     *
     * @param - IContainer
     * return false if the database is null or already present, else true
     *
     */

     public boolean addPrivateDatabase(IContainer database)
     {
         if(database == null)
             return false;

         // Private databases are keyed by server name; a second database with the same name is
         // rejected and the first kept.
         if(m_privateDatabases.get(database.getServerName()) != null)
             return false;
         else
             m_privateDatabases.put(database.getServerName(),database);
         return true;
     }
    /**
     * Returns all the connected database for the client.
     *
     * @return List of IContainer object.
     */

    public Enumeration getDatabases()
    {
        // This enumerates the live list; getDatabaseList returns a shallow copy that later adds
        // and removals do not change.
        return m_databaseObjects.elements();
    }

    /**
     * Returns all the connected database for the client.
     *
     * @return Vector of connected database objects.
     */

    public Vector      getDatabaseList()
    {
        // Create new vector for the connected databases.
        return (Vector)m_databaseObjects.clone();
    }

    /**
     * Checks whether database is already present in the database
     * cache.
     *
     * @param serverIdentifier identifier of the IP box server.
     * @return true if database is present, else returns false.
     */

    protected boolean hasDatabase(String serverIdentifier)
    {
        Database    database;
        Enumeration databaseEnum;
        Connection  connection;

        // Only connected databases are considered, so a listed but broken database counts as
        // absent.
        if(serverIdentifier == null)
        {
            return false;
        }

        for(databaseEnum = m_databaseObjects.elements();
                        databaseEnum.hasMoreElements(); )
        {
            database        = (Database)databaseEnum.nextElement();
            if(database.isConnectedToServer())
            {
                connection  = database.getConnectionObject();

                if(connection.getConnectionId().equals(
                                                    serverIdentifier))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
    * Returns the IConnection object based on server name for the container.
    *
    * @exception XError   If Server name is not valid.
    */

    private Connection createConnectionObject(Database database,
                                            IAuthorisable authInfo,
                                               int nPort)
                                                    throws XError
    {
        Connection            connection = null;

        // Only PROXY_CONNECTON changes the target; every other policy uses the database's own
        // address.
        if(database == null)
        {
            throw new NullPointerException(
                                        "Database is null to connect.");
        }

        // Get the connection object.
        if(m_connectionPolicy == PROXY_CONNECTON)
        {
            connection = makeConnection(m_associatedServer, authInfo, nPort);
        }
        else
        {
            connection = makeConnection(
                database.getServerIPAddress(), authInfo, nPort );
        }
        return connection;
    }


    /**
    * Acquires connection to a IP box server.
    *
    * @param serverIPAddress server IP address
    * @param authInfo authentication information.
    * @param nPort connection port.
    * @return connection object.
    * @exception XError if any exception happens.
    */

    private Connection makeConnection(String serverIPAddress,
                                        IAuthorisable authInfo,
                                          int    nPort)
                                                    throws XError
    {
        Connection defaultConnection       = null;
        Connection connection       = null;
        XError        errorToThrow;

        errorToThrow  = null;

        try
        {

            // A null address becomes an XError without parameters, so no alternate connection is
            // tried.
            if(serverIPAddress == null)
            {
                throw new XError(-805306370,false);
            }

            if(m_logger.isLoggable(Level.FINE))
                {
                m_logger.log(Level.FINE,
                           "serverIPAddress: " + serverIPAddress
                         + " port: " + nPort + " username "
                         + authInfo.getUserName());
                }

            // Acquire the connection
            defaultConnection = ConnectionFactory.
                                            getDefaultConnection(this,
                                            serverIPAddress,nPort);
             // Let the connection object be responsible to acquire
             // the connection.
             defaultConnection.connect(authInfo);

             connection = defaultConnection;

        }
        catch(XError ce)
        {
            errorToThrow = ce;
            if(m_logger.isLoggable(Level.WARNING))
                {
                m_logger.log(Level.WARNING,
                           "Connection failed with default connection. Checking "
                         + "with other avaialble connections. Error code: " +
                         errorToThrow.getErrorCode());

                m_logger.log(Level.WARNING," exception ",ce);
                }

            // Alternatives exist only when the error's first parameter is an Enumeration of
            // Integer connection types. Any other error, such as a failed logon check inside
            // connect, is rethrown unchanged. Exceptions thrown from inside this handler leave the
            // method directly; the sibling catch(Exception) below does not see them.
            Enumeration enumConnections = getAlternateConnectionTypes(
                                                defaultConnection,ce);

            if(enumConnections == null)
            {
                if(m_logger.isLoggable(Level.WARNING))
                   {
                   m_logger.log(Level.WARNING,
                       "Error with default connection is not protocol " +
                                                    "failure. Hence not "
                                                  + "going for any other " +
                                                    "available connections.");
                   }

                throw errorToThrow;
            }

            while(enumConnections.hasMoreElements())
            {
                try
                {
                    int connectionType = ((Integer)enumConnections.nextElement()).intValue();

                    connection = ConnectionFactory.getConnectionForType(
                                                connectionType,this,
                                                serverIPAddress,nPort);
                    // Skip the default connections
                    if(defaultConnection != null)
                    {
                        // The type list may include the default connection's own type. An instance
                        // of the same class is skipped rather than tried twice. When
                        // defaultConnection is null because getDefaultConnection itself failed,
                        // nothing is skipped.
                        if(connection.getClass()==
                                defaultConnection.getClass())
                        {
                            if(m_logger.isLoggable(Level.FINE))
                                {
                                m_logger.log(Level.FINE,"Skipping the " +
                                            "default connection");
                                }
                            connection = null;
                            continue;
                        }
                    }
                    connection.connect(authInfo);

                    break;

                }
                catch(XError error)
                {
                    errorToThrow = error;

                    // The failed alternate's own error parameters only decide whether to keep
                    // going. Iteration still continues over the enumeration taken from the default
                    // connection's error.
                    if(getAlternateConnectionTypes(
                                                    connection, error) == null)
                    {
                        if(m_logger.isLoggable(Level.INFO))
                            {
                            m_logger.log(Level.INFO,
                        "Error with connection is not protocol " +
                                "failure. Hence not "
                              + "going for any other " +
                                "available connections.");
                            }

                        connection = null;
                        break;
                    }

                    if(m_logger.isLoggable(Level.INFO))
                            {
                       m_logger.log(Level.INFO,
                    "Failed to connect. Going for next available "+
                    "connection. Error code: " + errorToThrow.getErrorCode());
                       m_logger.log(Level.INFO," exception ",error);
                            }
                    // Cleared so that an exhausted list leaves connection null and the last error
                    // is thrown.
                    connection = null;
                }
                catch (Exception e1)
                {
                    if(m_logger.isLoggable(Level.WARNING))
                     {
                        m_logger.log(Level.WARNING," exception ",e1);
                     }
                    // Any non-XError from an alternate ends the search at once instead of trying
                    // the next type.
                    throw new XError(-805371903,
                                                false, e1);
                }
            }
        }
        catch (Exception e2)
        {
        // Only non-XError failures from the try body end up here, for example a runtime exception
        // from getDefaultConnection or connect. They are wrapped with the cause kept.
        if(m_logger.isLoggable(Level.WARNING))
            {
           m_logger.log(Level.WARNING," exception",e2);
            }
          throw new XError(-805371903,
                                                        false, e2);
        }

        // Reached with null when the list ran out without a success. The last recorded error is
        // thrown. Example: the default fails listing [A, B], A has the default's class and is
        // skipped, B fails with alternatives of its own; B's error is thrown.
        if(connection == null)
        {
            throw errorToThrow;
        }

        return connection;
    }

    // Returns alternate connection types for error parameters.
    private Enumeration getAlternateConnectionTypes(
                            Connection connection, XError error)
    {
        Enumeration enumConnections = null;

        Vector params = error.getErrorParameters();

        // No parameters means the error carries no alternative connection types.
        if(params == null || params.size() < 1)
        {
            if(m_logger.isLoggable (Level.WARNING))
                m_logger.log(Level.WARNING,
                "No more connections are available.");

            return null;
        }

        try
        {
            // A first parameter that is not an Enumeration means no alternatives; the cast failure
            // is logged, not thrown.
            enumConnections = (Enumeration)params.firstElement();
        }
        catch(ClassCastException cce)
        {

            if(m_logger.isLoggable (Level.WARNING))
                m_logger.log(Level.WARNING,
                "No more connections are available.");
            if(m_logger.isLoggable (Level.SEVERE))
                m_logger.log(Level.SEVERE," exception ",cce);
            return null;

        }

        if(enumConnections == null)
        {
            if(m_logger.isLoggable (Level.WARNING))
                m_logger.log(Level.WARNING,
                "No more connections are available.");
            return null;
       }

       return enumConnections;
    }

    /**
     * Closes the connection and clears all database objects.
     *
     * @param database handle for disconnection.
     * @exception XError occurred exception.
     */

    public void breakConnection(Database database) throws XError
    {
        breakConnection(database, false);
    }

    /**
     * Closes the connection and clears all database objects.
     *
     * @param database handle for disconnection.
     * @param notify notify registered listeners.
     * @exception XError occurred exception.
     */

    public void breakConnection(Database database, boolean notify)
                                                    throws XError
    {
        Connection connection = null;

        if(database == null)
        {
            throw new IllegalArgumentException(
                                        "Database is null to discoonect.");
        }

        connection = database.getConnectionObject();

        // A database that never got a connection, such as the LOCAL_DATABASE entry, is left alone.
        if(connection == null)
        {
            return;
        }

        try
        {
            connection.disconnect();
            // With notify the database's listeners are told and the database stays in the list.
            // Without notify it is removed, but only if its connection now reports disconnected.
            if(notify)
            {
                database.onConnectionBreak(database.getServerName());
            }
            // Remove all catalogs for this uoid.
            CatalogRegistry.getInstance().onDisconnect(database);
            // Catalogs are cleared only after a successful disconnect; on the XError path below
            // they are kept.
            if (!notify)
            {
                removeDatabase(database);
            }
        }
        catch(XError error)
        {
            // The removal rule also applies when disconnect throws, before the error is passed on.
            if (!notify)
            {
                removeDatabase(database);
            }
            throw error;
        }
    }
    /**
     * Connection object calls this method on receiving
     * responses from the server.
     *
     * @param response message received from the server.
     * @return true if the message has been handeled.
     */

    public boolean onReceive(PacketData response)
    {
        // A null response and one for an unknown server are both reported as handled and dropped.
        if(response == null)
        {
            return true;
        }
        if(m_logger.isLoggable(Level.FINE))
            {
            m_logger.log(Level.FINE,
                "Got the notification from Connection object.");
            }

        Database database = (Database)getContainerOnId(
                                response.getServerIdentifier());

        if(database == null)
        {
            return true;
        }

        return database.onReceive(response);
    }

    /**
     * Invoked by the Connection object when connection break
     * is detected.
     *
     * @param serverName server name
     */

    public void onConnectionBreak(String  serverName,
                                        Connection connection)
    {
        if(m_logger.isLoggable(Level.FINE))
            {
            m_logger.log(Level.FINE,
                "Connection is not restored in onConnectionBreak");
	    m_logger.log(Level.FINE,
                "Notifying to the listeners");
            }
        // Inform all the listeners about the disconnection.

        Database deadDatabase = (Database)
                    getContainerOnId(connection.getConnectionId());

        // Lookup is by connection id. The database is not removed from the list here; getContainer
        // reconnects it later through its offline path.
        if(deadDatabase == null)
        {
            // Log code point
            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING,
                     "Dead database for server: " +
                     serverName + "is not available.");
             }
            return;
        }

        if(m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE,
                "Before onConnection break for database.");
        }
        // Listeners are notified before the catalogs for this database are cleared.
        deadDatabase.onConnectionBreak(serverName);

        if(m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE,
                "After onConnection break for database.");
        }
        // Remove all catalogs for this uoid.
                CatalogRegistry.getInstance().onDisconnect(deadDatabase);

    }

    /**
     * Callback received from connection object on connection.
     * established
     *
     * @param serverName server name
     */

    public void onConnect(String serverName)
    {
        if(m_logger.isLoggable(Level.FINE))
            {
            // Common log message
            m_logger.log(Level.FINE,
                "Connection is made for: " + serverName);
            }
    }

    /**
     * Registers for the specified event.
     *
     * @param serverName event on this server.
     * @param iDatabaseListener caller.
     * @param eventId event identifier.
     * @exception XError exception.
     */

    public void registerForEvent(String            serverName,
                                 IDatabaseListener iDatabaseListener,
                                 String            eventId)
                                                        throws XError
    {

        try
        {

            // Get port number if supplied in the host name
            int nIndex = serverName.indexOf(':');
            int nPort = DEFAULT_CONNECTION_PORT;
            if(nIndex != -1)
            {
                try
                {
                    // Parse the port
                    nPort = Integer.parseInt(serverName.substring(nIndex+1,serverName.length()));
                    // store only the host name
                    serverName = serverName.substring(0,nIndex);
                }
                catch(NumberFormatException ex)
                {
                    throw new XError(-805371898,
                                                false);
                }
            }

            // Get the callback context from the database listener
            // and get the session id.

            String sessionId = getSessionId(iDatabaseListener);
            // Get the IP address of the server.
            InetAddress serverAddress =
                                    InetAddress.getByName(serverName);

            // Only the first address DNS returns is used, with no loopback equivalence, so the
            // name should resolve the way it did when the container was created. Port and session
            // must match as well.
            String serverIPAddress =
                                serverAddress.getHostAddress();
            // Check if the database is already present in the
            // database list.
            Database database = getDatabaseOnIPAddress(
                                            serverIPAddress ,nPort,sessionId);

            // Registering on a server without a container for this session fails with -805306370;
            // no connection is made.
            if(database == null)
            {
                throw new XError(-805306370, false);
            }
            database.registerForEvent(iDatabaseListener,eventId);

        }

        catch(UnknownHostException uhe)
        {

            // Unresolvable names map to the same code as bad port text.
            throw new XError(-805371898, false, uhe);
        }

    }

    public void unRegisterForEvent(String            serverName,
                                   IDatabaseListener iDatabaseListener,
                                   String            eventId) throws XError
    {
        // Port parsing, resolution and session matching follow registerForEvent above.
        try
        {

            // Get port number if supplied in the host name
            int nIndex = serverName.indexOf(':');
            int nPort = DEFAULT_CONNECTION_PORT;
            if(nIndex != -1)
            {
                try
                {
                    // Parse the port
                    nPort = Integer.parseInt(serverName.substring(nIndex+1,serverName.length()));
                    // store only the host name
                    serverName = serverName.substring(0,nIndex);
                }
                catch(NumberFormatException ex)
                {
                    throw new XError(-805371898,
                                                    false);
                }
            }
             // Get the callback context from the database listener
                // and get the session id.
                //
                String sessionId = getSessionId(iDatabaseListener);
            // Get the IP address of the server.
            InetAddress serverAddress =
                                InetAddress.getByName(serverName);

            String serverIPAddress =
                                serverAddress.getHostAddress();
            // Check if the database is already present in the
            // database list.
            Database database = getDatabaseOnIPAddress(
                                            serverIPAddress ,nPort,sessionId);

            if(database == null)
            {
                throw new XError(-805306370, false);
            }
            database.unRegisterForEvent(iDatabaseListener,eventId);

        }

        catch(UnknownHostException uhe)
        {

            throw new XError(-805371898, false, uhe);
        }

    }

    private void registerEvents(Database database) throws XError
    {

        String                eventId;
        Vector                eventListeners;
        IDatabaseListener     eventListener;
        Enumeration           enumEventId,
                              enumListeners;
        if(database == null)
        throw new XError(-805306370, false);
        enumEventId = m_eventListeners.keys();
        while(enumEventId.hasMoreElements())
        {
        eventId = (String)enumEventId.nextElement();
        eventListeners = (Vector)
                m_eventListeners.get(eventId);
        enumListeners = eventListeners.elements();

            while(enumListeners.hasMoreElements())
            {
                    eventListener = (IDatabaseListener)
                                    enumListeners.nextElement();
                    // Only listeners from the new database's own session are replayed onto it.
                    if((getSessionId(eventListener)).equals(database.m_sessionId))
                         database.registerForEventForAll(eventListener,eventId);
                }
            }
     }

    public synchronized void registerForEvent(
                IDatabaseListener iDatabaseListener,
                                  String  eventId) throws XError
    {
        Database database = null;
        Enumeration enumDatabase;
        //Get the call back information from the DatabaseListener.
        String sessionId = getSessionId(iDatabaseListener);

        for(enumDatabase = m_databaseObjects.elements();
                        enumDatabase.hasMoreElements(); )
        {
            database      = (Database)enumDatabase.nextElement();
            // The listener is attached to every current database of its session and also stored,
            // so databases created later for that session get it through registerEvents.
            if(sessionId.equals(database.m_sessionId))
                database.registerForEventForAll(iDatabaseListener,eventId);
        }
        m_isRegisteredForAllDatabases = true;

        Vector eventListeners = (Vector)
                m_eventListeners.get(eventId);

        if(eventListeners == null)
        {
        // Add the database listener.
            eventListeners = new Vector();
        m_eventListeners.put(eventId, eventListeners);
        }

        // There is no duplicate check; registering the same listener twice for one event stores it
        // twice.
        eventListeners.addElement(iDatabaseListener);
    }

    public synchronized void unRegisterForEvent(
                IDatabaseListener iDatabaseListener,
                      String  eventId) throws XError
        {
           Database database = null;
           Enumeration enumDatabase;
           //Get the call back information from the DatabaseListener.
           String sessionId = getSessionId(iDatabaseListener);

           for(enumDatabase = m_databaseObjects.elements();
                        enumDatabase.hasMoreElements(); )
           {
                database      = (Database)enumDatabase.nextElement();
                if(sessionId.equals(database.m_sessionId)){
                database.unregisterForEventForAll(iDatabaseListener,eventId);
                }
           }
        // Expects an earlier registerForEvent for this eventId; with no entry the vector lookup
        // yields null.
        Vector eventListeners = (Vector)
                m_eventListeners.get(eventId);
        eventListeners.remove(iDatabaseListener);

        if(eventListeners.size() == 0)
        {
            m_eventListeners.remove(eventId);
                    // The register-for-all flag is cleared only when no event id has listeners
                    // left.
                    if(m_eventListeners.size() == 0)
            {
                        m_isRegisteredForAllDatabases = false;
                    }
        }
     }

    /**
     * Attaches the plugin.
     */

    private void attachPlugin(IPlugin pluginComponent)
    {
        // Plugins are unique by name; a second plugin with an existing name is silently not
        // attached. attach runs before the plugin is listed.
        if(pluginComponent != null &&
                 !isPluginExisting(pluginComponent.getName()))
        {
            pluginComponent.attach(this);
            m_pluginComponents.addElement(pluginComponent);
        }
    }

    /**
     * Detaches the plugin.
     */

    private void detachPlugin(IPlugin pluginComponent)
    {
        // A plugin is detached and removed only if a plugin with its name is listed.
        if(pluginComponent != null &&
                 isPluginExisting(pluginComponent.getName()))
        {
            pluginComponent.detach();
            m_pluginComponents.removeElement(pluginComponent);
        }
    }

    /**
     * Checks if the plugin exists.
     */

    private boolean isPluginExisting(String name)
    {
        Enumeration pluginEnumeration = m_pluginComponents.elements();

        while(pluginEnumeration.hasMoreElements())
        {
            IPlugin pluginComponent =
                    (IPlugin)pluginEnumeration.nextElement();

            if(pluginComponent.getName().equals(name))
            {
                return true;
            }
        }

        return false;
    }

    /*
     * Returns the plugin.
     */

    private IPlugin getPlugin(String name)
    {
        Enumeration pluginEnumeration = m_pluginComponents.elements();

        while(pluginEnumeration.hasMoreElements())
        {
            IPlugin pluginComponent =
                    (IPlugin)pluginEnumeration.nextElement();

            if(pluginComponent.getName().equals(name))
            {
                return pluginComponent;
            }
        }

        return null;
    }

    /**
     * Exports a list of hosts that has specified flags.
     *
     * @param flags flags to filter specific hosts.
     * @return list of host objects.
     */

    public Vector enumHosts(long flags)
    {
        Vector hosts = new Vector();

        synchronized(m_hosts)
        {
            for(Enumeration enumHosts = m_hosts.elements();
                enumHosts.hasMoreElements(); )
            {
                Host host = (Host)enumHosts.nextElement();

                long hostFlags = host.getFlags();

                // Hosts with bit 1 set are returned only when flags request that bit
                if((hostFlags & flags) == flags)
                {
                    // Examples: flags 0 returns hosts without bit 0x1; flags 0x2 returns hosts
                    // that have 0x2 and lack 0x1; flags 0x3 returns hosts that have both.
                    if(flags == 0)
                    {
                        if((hostFlags & 1L) != 1L)
                        {
                            hosts.addElement(host);
                        }
                    }
                    else
                    {
                        if((hostFlags & 1L) ==
                                1L &&
                            (flags & 1L) ==
                                1L)
                        {
                            hosts.addElement(host);
                        }
                        else if((hostFlags & 1L) !=
                                1L)
                        {
                            hosts.addElement(host);
                        }
                    }
                }
            }
        }
        return hosts;
    }

    /**
     * If host discovery enabled and timer event raised
     * rediscover the hosts and replace the cached list.
     */

    public void notifyTimerTick()
    {
        if(m_logger.isLoggable(Level.WARNING))
            {
            m_logger.log(Level.WARNING,"Starting host discovery.");
            }

        // Each tick replaces the cached host list with the latest broadcast result instead of
        // merging it.
        Vector hosts = m_udpBroadcast.sendBroadcastAndDetectHosts();

        m_hosts = hosts;
    }

    /**
     * This method enables host discovery. If discover is true immediately discovers host
     * and sync up the cache with current list of host.
     * on network. Also starts timer to do host discovery.
     *
     * @param timeout amount of time to wait for response from server
     * @param discover true for immediate discovery
     */

    public void enableHostDiscovery(int timeout, boolean discover)
    {
        // Idempotent while enabled: a second call returns early and the new timeout is not
        // applied. The timeout only takes effect after disableHostDiscovery.
        synchronized(m_hosts)
        {
            if(m_hostDiscoveryEnabled)
            {
                return;
            }

            if(m_logger.isLoggable(Level.INFO))
                   {
                m_logger.log(Level.INFO, "Enabling host discovery.");
               }

            if(m_udpBroadcast == null)
            {
                // Discovery broadcasts on the same default port used for connections, 2148.
                m_udpBroadcast = new UDPBroadcast(DEFAULT_CONNECTION_PORT,
                                        timeout);
            }
            else
            {
                // Adjust its time out
                m_udpBroadcast.setTimeOut(timeout);
            }

            if(m_timer == null)
            {
                // HOST_DISCOVERY_TIME is 1800000; read as milliseconds, that is 30 minutes between
                // rediscovery ticks, each delivered to notifyTimerTick.
                m_timer = new CITimer(HOST_DISCOVERY_TIME, this);
            }
            else
            {
                // Restart the timer
                m_timer.restart();
            }

            m_hostDiscoveryEnabled = true;
        }

        // Discover hosts if necessary
        if(discover)
        {

            if(m_logger.isLoggable(Level.FINE))
                   {
                    m_logger.log(Level.FINE,
                        "Immediate host discovery.");
                   }

            // Immediate discovery runs outside the lock. The cached list is replaced wholesale, so
            // hosts that do not answer this broadcast drop out.
            Vector tempHosts = m_udpBroadcast.sendBroadcastAndDetectHosts();

           // sync up.
           synchronized(m_hosts)
           {
                m_hosts = tempHosts;
           }
        }
    }

    /**
     * This method disable host discovery.
     */

    public void disableHostDiscovery()
    {
        if(m_hostDiscoveryEnabled)
        {

            if(m_logger.isLoggable(Level.INFO))
               {
                m_logger.log(Level.INFO,
                "Disabling host discovery.");
               }

            // Pause timer.
            synchronized(m_hosts)
            {
                // The timer is paused rather than killed, so enableHostDiscovery can restart it;
                // only shutdown kills it.
                m_timer.pause();
            }

            m_hostDiscoveryEnabled = false;
        }
    }

    /**
     * This method shuts down manager.
     */

    public void shutdown()
    {
        // Shutdown order matters. Discovery, pinging and purging are stopped while
        // m_databaseObjects is still set, because shutdownPurging walks that list, and it is
        // nulled only at the end.
        super.shutdown();
        // Stop host discovery
        disableHostDiscovery();

        if(m_timer != null)
        {
            m_timer.kill();
        }

        m_timer = null;

        if(m_udpBroadcast != null)
        {
            m_udpBroadcast.shutdown();
        }

        m_udpBroadcast = null;

        if ( m_connectionBreakDetector != null )
        {
                m_connectionBreakDetector.shutdown();
                m_connectionBreakDetector = null;
        }

	shutdownPurging();

        // Unload plugins.
        if(m_logger.isLoggable(Level.INFO))
            {
            m_logger.log(Level.INFO, "Unloading Plugins: ");
            }
        // A failing plugin detach stops the unloading of the remaining plugins, but shutdown
        // carries on.
        try
        {
            IPlugin plugin;

            // detachPlugin removes the first element on each pass, so the loop ends once every
            // plugin is detached.
            while((m_pluginComponents.size() != 0))
            {
                plugin = (IPlugin)m_pluginComponents.firstElement();

                detachPlugin(plugin);
                // Log code point
                if(m_logger.isLoggable(Level.FINE))
                    {
                    m_logger.log(Level.FINE,
                        "Plugin is unloaded: " + plugin.getName());
                    }
            }

        }
        catch(Exception e)
        {
            // Log code point
            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING,
                     "Plugin unloading failed ",e);
             }
        }

	// shutdown shared harvester framework.
	Scheduler.getInstance().shutdown();
        m_databaseObjects = null;
        // The session table is emptied before it is dropped. Nulling m_instance lets the next
        // createInstance build a fresh manager.
        removeClientSessionInfo();
        m_sessionBasedConnections = null;
        m_instance = null;
    }



    public synchronized void enablePing(int frequency){
    	// Pinging is not restarted while already enabled; a new frequency is ignored until
    	// disablePing has run.
    	if(m_connectionBreakDetector == null){

                // Log code point
                if(m_logger.isLoggable(Level.INFO))
                   {
                   m_logger.log(Level.INFO,
                           "Enabling Ping");
                   }

	    // Frequencies up to 60000 use the detector's no-argument constructor. For example 30000
	    // uses that default, while 120000 is passed through as is.
	    if(frequency <= 60000)
	   	 m_connectionBreakDetector = new ConnectionBreakDetector();
	    else
		m_connectionBreakDetector = new ConnectionBreakDetector(frequency);

	Database    database;
        Enumeration databaseEnum;
    	// One timestamp is applied to every listed database, and only when the detector is newly
    	// created.
    	long timestamp = System.currentTimeMillis();
        for(databaseEnum = m_databaseObjects.elements();
                    databaseEnum.hasMoreElements(); )
        {
                    database = (Database)databaseEnum.nextElement();
    	    database.setLastPingedTime(timestamp);
        }
    	}

    }

    public synchronized void disablePing(){
    	if(m_connectionBreakDetector != null){
    		// Log code point
            if(m_logger.isLoggable(Level.INFO))
               {
               m_logger.log(Level.INFO,
                       "Disabling Ping");
               }

    		m_connectionBreakDetector.shutdown();
    		m_connectionBreakDetector = null;
    	}
    }

    public synchronized void enablePurging()
    {
	// createInstance already sets m_purgingEnabled to true, so this returns at once unless
	// disablePurging ran first.
	if( m_purgingEnabled )
		return;

	m_purgingEnabled = true;

	Database    database;
        Enumeration databaseEnum;

	for(databaseEnum = m_databaseObjects.elements();
                    databaseEnum.hasMoreElements(); )
        {
                    database = (Database)databaseEnum.nextElement();
		    // Only databases not already purging are started, so a database is not started twice.
		    if( database.isPurgingEnabled() == false )
		    {
			    database.startPurging();
		    }
        }

    }

    public synchronized void disablePurging()
    {
	if( m_purgingEnabled == false )
		return;

	m_purgingEnabled = false;

	Database    database;
        Enumeration databaseEnum;

	for(databaseEnum = m_databaseObjects.elements();
                    databaseEnum.hasMoreElements(); )
        {
                    database = (Database)databaseEnum.nextElement();
		    // Every listed database is paused, whatever its own state.
		    database.pausePurging();
        }

    }

    private void shutdownPurging()
    {
	// Unlike disablePurging, this runs even when purging is already off, and it stops rather than
	// pauses each database.
	m_purgingEnabled = false;

	Database    database;
        Enumeration databaseEnum;

	for(databaseEnum = m_databaseObjects.elements();
                    databaseEnum.hasMoreElements(); )
        {
                    database = (Database)databaseEnum.nextElement();
		    database.stopPurging();
        }
    }
    /*
     * Add client id and connected database table.
     */
    public void addClientSessionInfo(IDatabaseListener databaseListener,IContainer database)
    {
        String sessionId = null;
        // get session id.
        sessionId=getSessionId(databaseListener);

        // Each session keeps one Vector of databases without duplicates. The first database for a
        // session creates the entry.
        if (m_sessionBasedConnections.containsKey(sessionId))
        {
            Vector vDatabaseList =(Vector) m_sessionBasedConnections.get(sessionId);

            if(!vDatabaseList.contains(database))
            {
                //Add the database to the list.
                vDatabaseList.add(database);
                m_sessionBasedConnections.put(sessionId,vDatabaseList);
            }
        }

        else
        {
        Vector databaseList = new Vector();
        databaseList.addElement(database);
            //Log
                if(m_logger.isLoggable(Level.INFO))
                        m_logger.log(Level.INFO,"Adding session id and database " + sessionId);
            //Add it to the session based connections table.
        m_sessionBasedConnections.put(sessionId,databaseList);

        }
    }
    /*
     * Delete Web Access Credential
     * @param db:IContainer
     * @param domainInfo :DomainInfo
     * @param authInfo: IAuthorisable

     */
    public void deleteCredential(IContainer db, DomainInfo domaininfo, IAuthorisable authInfo)
                throws XError
    {
                // Expects a Database that holds a connection object.
                Database database    = (Database)  db;
                Connection connectionObj = database.getConnectionObject();
                connectionObj.deleteCredential(domaininfo,authInfo);
    }

    /*
     * Update Client Session Info
     * Removes the container from the databases connected by the
     * listener's session.
     * @param container:IContainer and databaseListener:IDatabaseListener
     *
     */
    public void updateClientSessionInfo(IContainer container,
                        IDatabaseListener databaseListener)
    {
        String sessionId = null;
        // Get session id.
        sessionId=getSessionId(databaseListener);

        // The session entry stays in the table even when its vector becomes empty.
        if (m_sessionBasedConnections != null && sessionId != null &&
                m_sessionBasedConnections.containsKey(sessionId))
        {
        Vector vDatabasesConnected =(Vector) m_sessionBasedConnections.get(sessionId);

        if(vDatabasesConnected !=null && vDatabasesConnected.contains(container))
        {
            //Remove the disconnected database from the connected databases list.
                vDatabasesConnected.remove(container);
        }
        m_sessionBasedConnections.put(sessionId,vDatabasesConnected);

        }
    }

    /**
     * Returns database object for the specified serverName, if found
     * in the database cache. This method does
     * not invokes database creation
     * if requested database is not found.
     *
     * @param serverName server name name or IP address).
     * @param sessionId  id of the client.
     * @return IContainer object, or null if not found.
     */

    public IContainer resolveServerName(String         serverName,Object sessionId)
                                    throws XError
    {
    if(serverName == null || serverName.equalsIgnoreCase("")){
        // Null or empty names resolve to null without an error. Bad port text still throws XError
        // -805371898.
        return null;
    }

    // Get port number if supplied in the host name
    int nIndex = serverName.indexOf(':');
    int nPort = DEFAULT_CONNECTION_PORT;
    if(nIndex != -1)
    {
        try
        {
        // Parse the port
        nPort = Integer.parseInt(serverName.substring(nIndex+1,serverName.length()));
        // store only the host name
        serverName = serverName.substring(0,nIndex);

        }
        catch(NumberFormatException ex)
        {
                throw new XError(-805371898, false);
            }
    }

    Database database = null;
    try
        {
            // Check if the specified server is localhost.
            String localHostAddress = InetAddress.getLocalHost().
                                                      getHostAddress();
            // Get the IP address of user supplied host name.
            InetAddress[] inetServer = InetAddress.
                                      getAllByName(serverName);
            String serverIPAddress = null;
            // For each of the enumerated IP addresses, check
            // for a match in the database container's server
            // IP address.
            for(int i = 0; i < inetServer.length; i++)
               {
                serverIPAddress =
                               inetServer[i].getHostAddress();
                if(m_logger.isLoggable(Level.FINE))
                    {
                    m_logger.log(Level.FINE,"IP Address " + i +
                        " for host " +serverName+ ": " +
                            serverIPAddress);
                    }
                // Same loopback/own-address equivalence as getContainer, so both find the same
                // database for a given name, port and session.
                if(serverIPAddress.equals(localHostAddress))
                {
                    if(getDatabaseOnIPAddress("127.0.0.1",nPort,sessionId) != null)
                    {
                        // Local host name is found in the
                        // database   list.
                        if(m_logger.isLoggable(Level.FINE))
                                   m_logger.log(Level.FINE,
                      "Container for localhost already present");
                            return getDatabaseOnIPAddress("127.0.0.1", nPort,sessionId);
                    }
                }
                else if(serverIPAddress.equals("127.0.0.1"))
                {
                    if(getDatabaseOnIPAddress(localHostAddress, nPort,sessionId) != null)
                    {
                        // Local host is found in the database
                        // list.
                        if(m_logger.isLoggable(Level.FINE))
                                   m_logger.log(Level.FINE,
                          "Container for host already present");
                            return getDatabaseOnIPAddress(localHostAddress, nPort,sessionId);
                    }
                }
                database = getDatabaseOnIPAddress(serverIPAddress,nPort,sessionId);
                if(database != null)
                {
                    // Database is already in the database list.
                    // So no need to process other host addresses
                    // if any.
                    return database;
                }
               }

            }catch(UnknownHostException uhe)
                            {
                 // Log code point
                if(m_logger.isLoggable(Level.WARNING))
                 {
                     // An unresolvable name is logged and returns null instead of throwing.
                     m_logger.log(Level.WARNING," exception  " + serverName,uhe);
                 }
        }
    return database;
    }

    /*
     * Get the sessionId from DatabaseListener object.
     * It should be a ISessionDatabaseListener to support
     * this property.
    */
    private String getSessionId(IDatabaseListener databaseListener)
    {
        String sessionId =null;
        // A null listener is not an ISessionDatabaseListener and so gets DEFAULT_SESSION_ID.
        if(!(databaseListener instanceof ISessionDatabaseListener))
            sessionId=DEFAULT_SESSION_ID;
        else if(databaseListener instanceof ISessionDatabaseListener)
                sessionId =((ISessionDatabaseListener)databaseListener).getStringId();
        return sessionId;
    }

    /*
     * Remove client info added to the sessionBasedConnections table.
     */
    public void removeClientSessionInfo()
    {
       Object sessionId;
       // After shutdown the table is null and this does nothing.
       if (m_sessionBasedConnections != null)
       {
            //Get Enumeration of all keys in the connections table
        Enumeration enumeration = m_sessionBasedConnections.keys();
           while(enumeration.hasMoreElements())
           {
           sessionId =enumeration.nextElement();
           if (m_sessionBasedConnections.containsKey(sessionId))
               {
            Vector vDatabasesConnected =(Vector) m_sessionBasedConnections.get(sessionId);
            if(vDatabasesConnected !=null)
            {
                // Each vector is emptied before its key is removed, so a caller still holding a
                // vector sees it empty.
                vDatabasesConnected.removeAllElements();
               vDatabasesConnected = null;
            }
        m_sessionBasedConnections.remove(sessionId);
           }
           }
       }

    }
    /*
     * Converts the exception raised while getting a container into an
     * XError, cleaning up the database, and throws it.
     */
    private void throwException(Throwable exception,Database database,IDatabaseListener databaseListener) throws XError
    {
        // This method always throws. Unknown hosts become XError -805371898, XErrors are rethrown
        // as they are after cleanup, and anything else is wrapped in -805306369.
        if(exception instanceof UnknownHostException)
        {
             // Log code point
            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING, "Unknown server to connect.", exception);
             }
            throw new XError(-805371898, false, exception);
        }
        if(exception instanceof XError)
        {
            XError 	error = (XError)exception;

            if(database != null)
            {
                /*
                 * Add the server version to the ErrorParameters,
                 * so that callers can get the version of the server
                 * from XError.
                 */
                Property serverVersionProp = new Property();
                // The server version goes into the error parameters as a string Property, e.g.
                // version 33 becomes "33". It is appended at the end, so a first parameter that
                // getAlternateConnectionTypes reads stays first.
                Integer inetServer = new Integer(database.getVersion());
                serverVersionProp.setValue(inetServer.toString());
                Vector vec = error.getErrorParameters();
                vec.add(serverVersionProp);
                error.setErrorParameters(vec);
            }

            // For an XError the database is always disconnected for this listener and cleaned up,
            // even one found already connected in the list, before the same error object is
            // rethrown.
            if(database != null)
            {
                try
                {
                        database.disconnect(databaseListener);
                }
                catch(Exception e)
                {
                         // Log code point
                        if(m_logger.isLoggable(Level.WARNING))
                            m_logger.log(Level.WARNING," exception ",e);
                }
                try
                {
                    database.cleanup();
                }
                catch(Exception e)
                {
                        // Log code point
                        if(m_logger.isLoggable(Level.WARNING))
                         {
                            m_logger.log(Level.WARNING," exception ",e);
                         }
                }
            }


            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING, "Error received: " +
                    error.getErrorCode());
             }
            if(!error.isRemote() && m_logger.isLoggable(Level.INFO))
            {
                 m_logger.log(Level.INFO, "Error description: " +
                    error.getErrorDescription());
            }
            if(m_logger.isLoggable(Level.WARNING))
             {
                 m_logger.log(Level.WARNING," exception  ",error);
             }
            throw error;
        }
        if( exception instanceof Throwable )
        {
            if(m_logger.isLoggable(Level.SEVERE))
            {
                m_logger.log(Level.SEVERE, "Exception while getting " +
                  "container: ",
                    exception);
                 m_logger.log(Level.SEVERE," exception ",exception);
            }
            if(database != null)
            {
                // Non-XError failures only disconnect a database that is still connected; cleanup
                // is not run on this path.
                if(database.isConnectedToServer())
                    try
                    {
                        database.disconnect(databaseListener);
                    }
                    catch (Exception de)
                    {

                        if(m_logger.isLoggable(Level.WARNING))
                         {
                             m_logger.log(Level.WARNING," exception ",de);
                         }
                    }
            }
            throw new XError(-805306369,
                                                   false, exception);
        }
    }

}
