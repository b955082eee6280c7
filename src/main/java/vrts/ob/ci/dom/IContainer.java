package vrts.ob.ci.dom;

import java.io.InputStream;
import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

//   The interface base type for all containers of data objects.

public interface IContainer {

    //-----------------------------------------------------------------------------------------
    //MethodName
    //      getServerName
    /**
     * 
     * Get the name of the host with which the container objects are associated
     **/
    //-----------------------------------------------------------------------------------------
    public String getServerName();
    //-----------------------------------------------------------------------------------------
    //MethodName
    //      getHostName
    /**
     * 
     * Get the name of the host with which the container objects are associated. For database container
     * this would return the host name. In the case of domain container this will return the domain
     * name.
     **/
    //-----------------------------------------------------------------------------------------
    public String getHostName();

    //-----------------------------------------------------------------------------------------
    //MethodName
    //      getServerIPAddress
    /**
     * 
     * get the IP address of the host with which the container objects are associated. For domain
     * container this will return null.
     **/
    //-----------------------------------------------------------------------------------------
    public String getServerIPAddress();

    //-----------------------------------------------------------------------------------------
    //MethodName
    //      getProviderByName
    /**
     * 
     * get the provider with the given name
     * 
     **/
    //-----------------------------------------------------------------------------------------
    public Provider  getProviderByName(String provider);


    /**
     * Register for events notifications from the container.
     *
     * The container will call methods defined by a IDatabaseListener
     * interface on any registered classes when events that match the filter specified in this method
     * occur on the namespace
     *
     * See Also
     *
     *    IDatabaseListener
     *
     * @param listener the implementation of IDatabaseListener in the class wishing to receive the
     * event notifications.
     * @param filter defines the types of events that notifications are required for
     */
    public void registerForEvent(IDatabaseListener listener, String filter) throws XError;


    /**
     * Register for all events notifications from the containers including the domain container.
     * 
     * The container will call methods defined by a IDatabaseListener
     * interface on any registered classes when events that match the filter specified in this method
     * occur on the namespace
     *
     * See Also
     *
     *    IDatabaseListener
     *
     * @param listener the implementation of IDatabaseListener in the class wishing to receive the
     * event notifications.
     * @param filter defines the types of events that notifications are required for
     */
    public void registerForEventForAll(IDatabaseListener listener, String filter) throws XError;


    /**
     * Method to  remove a listener from notification about events.
     *
     * See Also
     *
     *    IDatabaseListener
     *
     * @param listener the implementation of IDatabaseListener in the class receiving the
     * event notifications.
     * @param filter defines the types of events that notifications were requested for
     */
    public void unRegisterForEvent(IDatabaseListener listener, String filter) throws XError;


    /**
     * Method to  remove an listener from notification about events.
     *
     * See Also
     *
     *    IDatabaseListener
     *
     * @param listener the implementation of IDatabaseListener in the class receiving the
     * event notifications.
     * @param filter defines the types of events that notifications were requested for
     */
    public void unregisterForEventForAll(IDatabaseListener listener, String filter) throws XError;


    /**
     * Closes the connection to a container and disconnects from an event
     */
    public void disconnect(IDatabaseListener iDatabaseListener) throws XError;

    
    /**
     * Gets the stream for the given file
     * @return InputStream the data is fetched from
     */
    public InputStream getFileStream(UnicodeString fileName);


    /**
     * Return the status of connectivity to a container
     * @return true if container connected to the server, false if not
     */
    public boolean isConnectedToServer();    


    /**
     *  Used to determine the connection state for a particular IContainer.
     *  @param host name of the host
     *  @return boolean for datastore, true if connected to agent false if not
     */
    public boolean isConnectedToServer(String host);    


    //A method to get more than one object.
    public Vector getObjects(Vector vector) throws XError;


    /**
     * Fetches data object based on it's object id
     * @param objectId the id of the object to be fetched
     * @return the object found in the container
     * @exception XError encapsulates information on any error encountered
    **/
    public IData getObject(VxObjID objectId) throws XError;


    /** Method getObjects
      Get all objects of the specified Type
      @param type objects of this type will be returned
    */
    public Vector getObjects(String type) throws XError;


    /** Executes the given query and returns the result objects.*/
    public Vector getObjectsByQuery(UnicodeString query) throws XError;


    /**
      Returns objects of this interface.
    */
    public Vector getObjectsByInterface(GUID iid, String prefix) throws XError;


    /** Method existsObject
      Tells if the object with the specified object id is present in the container
    */
    public boolean existsObject(VxObjID objectId);


    /** Method existsObject
      Tells if the object with the specified name is present in the container
    */
    public boolean existsObject(String objectName);


    /**
     * Creates a group node under this datastore node. The Name of the group is specified against the name property
     * and the types of the objects that will be under the group go into the aggregation list.
     * @param groupName the name of the group
     * @param pTypes aggregation list
     * @return IData reference to the newly created node object
     */
    public IData createGroupNode(UnicodeString groupName, Vector pTypes) throws XError;


    /**
     * Same as createGroupNode, with creation flags.
     *
     * @param groupName the name of the group
     * @param pTypes aggregation list
     * @param flags flags
     * @return IData reference to the newly created node object
     */
    public IData createGroupNodeEx(UnicodeString groupName, Vector pTypes,long flags) throws XError;


    /**
     * Delete a group node under this datastore node.
     *
     * @param groupName the name of the group
     * @return IData reference to the group node object
     */
    public IData deleteGroupNode(UnicodeString groupName) throws XError;


    /**
     * Allows the type of data object and a Provider to be specified and returns an IData
     * reference to it. If the data object in question cannot be created, an XError is thrown.
     *
     * @param type the type of data object to be created
     * @param provider provider used to create this object
     * @return IData reference to the newly created node object
    */
    public IData createObject(String type, Provider provider) throws XError;


    /**
     * Create an IData instance. In addition to the object type and provider this method
     * allows flags to be set on the created IData.
     * @param type type of the data object to be created.
     * @param pProvider the provider that calls this method.
     * @param flags flags that needs to the set as the objects are created
     * @return the newly created object
     * @exception XError encapsulates information on any error encountered
     */
    
    public IData createObjectEx(String type, Provider pProvider, long flags) throws XError;


    /**
     * Deletes the object from server represented by this object
     * @param objectId the object ID of the IData object to be deleted
     * @exception XError encapsulates information on any error encountered
     */
    public void deleteObject(VxObjID objectId) throws XError;


    /**
     * Cleans up after the container instance, removing members, reinitializing and detaching from anything to do
     * with the server connection
     * @return boolean success or failure indicator
     */
    public boolean cleanup();


    /**
     * Get the State of the container
     * @return long
     */
    public long getState();


    /**
     *  Gets the Domain Container for the given container.
     *  @return Domain container object
     */
    public IContainer getDomainContainer();


    /**
     * Gets agent specific database/datastore from domain container.
     * @param agentId guid for the agent
     * @return container corresponding to the given agent (db specific)
     * @exception XError encapsulates information on any error encountered.
     */
    public IContainer getAgentContainerFromDomain(GUID agentId) throws XError;

    /**
     * Ids of the agents known to the domain. AgentDatabase forwards this call to its root
     * database.
     */
    public Object[] getAgentIdsInDomain();

    /**
     * GUID of the agent this container is associated with.
     */
    public GUID getAgentId();

    /**
     * Persistent id of the agent this container is associated with.
     */
    public String getAgentPersistentId();

    //
    // Configuration manager framework
    //
    public int getVersion();

    /**
     * AgentDatabase throws XError when the name is null or empty. Container-level lookups pass a
     * null context.
     */
    public Object getProperty(String saughtProp, Object objContext) throws XError;
    
    /**
     * Reports failure by throwing XError rather than by returning a value.
     */
    public String getDisplayName() throws XError;
}
