package vrts.ob.ci.dom;

import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * A single data object held in a container. AgentDatabase reads the agent's AGENT_TYPES through
 * getProperty and expects the value to be a Vector.
 */
public interface IData {

    /**
     * Get the getParentContainer information
     * @return IContainer
     **/
    public IContainer getParentContainer();

    /**
     * Get the domain container
     * @return IContainer
     **/
    public IContainer getDomainContainer(); 

    /** Method getId
      * @return the object id of the IData.
    */
    public VxObjID getId();


    /**
     * Get the type of the IData
     * @return the type name of the IData
    */
    public String getType();
    
    /**
     * Get the flags of the IData
     * @return the flags for the IData
    */
    public long getFlags();

    /**
     * Get the CreatorProvider of the IData
     * @return the CreatorProvider for the IData
    */
    public Provider getCreatorProvider();

    
    /**
     * Returns the properties set contained in this IData.
     * @return Returns the properties contained by this IData.
    */
    public PropertySet getProperties();

    /**
     *  Gets the property associated with the specified name.
     * @param propertyName name of the property
     * @return  the property associated with the specified name.
     */
    public Property getProperty(String propertyName);


    /**
     * Makes a remote call to invoke an agent method associated with this IData. The
     * correct provider will be determined and the correct agent invoked via a remote call.
     * @param operation what the refererence to the Data object will do
    * @return OperationResponse
    * @exception XError encapsulates information on any error encountered.
    */
    public OperationResponse callDispatch(IOperation operation) throws XError;



    /**
     * Retrieves nearest parent objects of the specified type.
     * If the type is null then all parents are returned.
     * If the object's parents are not found in the local cache, a request will be made
     * for them to the server. It is a blocking method, i.e., waits for a response from the server.
     * @param type the type of the parents required.
     * @return parents Vector containing the list of parents.
     * @exception XError encapsulates information on any error encountered.
    */
    public Vector getParents(String type) throws XError;


    /** Method getChildren
      @return the list of children of the given type for this IData.
    */
    public Vector getChildren(String type) throws XError;
    


    /** Method queryInterfaces
      Returns the interfaces of this IData.
    */
    public Vector queryInterfaces();


    /**
     * Provider registered for the given interface id.
     */
    public Provider getProviderForInterface(GUID interfaceId);


    /** Method isA
      @return true if this IData is of this type, false otherwise
    */
    public boolean isA(String type);
    
    
    /**
     * Types of the objects this data object contains.
     */
    public Vector getContainedTypes();
    

    /** Method setProperty
      Sets the value of the specified property
    */
    public void setProperty(Property prop) throws XError;


    /**
      Adds the specified interface to the externally manifested interface table
    */
    public void registerInterface(GUID iid, VxObjID objectId) throws XError;


    /**
      Removes the specified interface from the externally manifested interface table
    */
    public void deregisterInterface(GUID iid) throws XError;

    
    /**
      Adds the specified object id to the list of children of this IData object.
    */
    public void addChild(VxObjID objectId) throws XError;


    /**
      Removes the specified object id from the list of children of this IData object. 
    */
    public void removeChild(VxObjID objectId) throws XError;


    /**
      Adds the specified object id to the list of parents of this IData object
    */
    public void addParent(VxObjID objectId) throws XError;


    /**
      Removes the specified object id from the list of parents of this IData object
    */
    public void removeParent(VxObjID objectId) throws XError;


    /**
     * Sets this object's property set from the given one.
     */
    public void setProperties(PropertySet properties) throws XError ;
    
}
