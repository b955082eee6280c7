/*
 * Holds one data object fetched from a server and answers questions about it through the Database
 * that fetched it. unmarshall builds the node from its header and property set, and the header's
 * kind chooses the class. setParentContainer must run before the calls that go through the
 * container: parents, children, providers, dispatch, the domain and type checks. Related objects
 * are kept only as ids and are turned into objects on each lookup.
 */
package vrts.ob.ci.compat30.dom;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * A data object fetched from a server. On the wire an object is two PropertySets: a header with
 * the keys below, then its own properties.
 */
public class DBNode implements IData
{
    // Header keys
    public static final String KIND        = "Kind";
    public static final String OBJECT_ID   = "ObjectId";
    public static final String OBJECT_TYPE = "ObjectType";
    public static final String FLAGS       = "Flags";
    public static final String CHILDREN    = "Children";
    public static final String PARENTS     = "Parents";
    public static final String INTERFACES  = "Interfaces";
    public static final String INTERFACE_OBJECTS = "InterfaceObjects";
    public static final String PROVIDER    = "Provider";
    public static final String SUPER_TYPES = "SuperTypes";

    // Kinds of objects
    public static final int KIND_OBJECT   = 0;
    public static final int KIND_TYPE     = 1;
    public static final int KIND_PROVIDER = 2;

    protected VxObjID     m_id;
    protected String      m_type;
    protected long        m_flags;
    protected PropertySet m_properties = new PropertySet();
    protected Vector      m_children = new Vector();
    protected Vector      m_parents = new Vector();
    // Interface id -> id of the object that serves it
    protected Hashtable   m_interfaces = new Hashtable();
    protected VxObjID     m_providerId;
    protected Database    m_container;

    /**
     * Builds the object a header and property set describe.
     */
    public static DBNode unmarshall(PropertySet header, PropertySet properties) throws XError
    {
        // The kind picks the class: KIND_TYPE makes a TypeObject from the type name and the
        // supertype list, KIND_PROVIDER makes a Provider, and any other number makes the class the
        // factory has for ISISPlugin.DB_NODE. Unlike the optional keys below, KIND is read with no
        // check for absence.
        int kind = ((Uint32)header.getProperty(KIND).getValue()).intValue();
        DBNode node;
        if(kind == KIND_TYPE)
            node = new TypeObject(header.getProperty(OBJECT_TYPE).getValue().toString(), null,
                                  copy((Vector)header.getProperty(SUPER_TYPES).getValue()));
        else if(kind == KIND_PROVIDER)
            node = new Provider();
        else
            node = (DBNode)DOMObjectFactory.createObject(ISISPlugin.DB_NODE);
        // ObjectId, Flags and Provider are optional; when one is absent its field becomes null or
        // 0.
        Property id = header.getProperty(OBJECT_ID);
        node.m_id = (id == null) ? null : (VxObjID)id.getValue();
        // For a type object, OBJECT_TYPE already went to the TypeObject constructor, so only the
        // other kinds store it here. It has no absence check either.
        if(kind != KIND_TYPE)
            node.m_type = header.getProperty(OBJECT_TYPE).getValue().toString();
        Property flags = header.getProperty(FLAGS);
        node.m_flags = (flags == null) ? 0 : ((Uint32)flags.getValue()).longValue();
        // copy keeps VxObjID elements and turns every other element into its String, and valueOf
        // gives an empty list for an absent key, so each node owns its own lists.
        node.m_children = copy(valueOf(header, CHILDREN));
        node.m_parents = copy(valueOf(header, PARENTS));
        Vector interfaces = valueOf(header, INTERFACES);
        Vector interfaceObjects = valueOf(header, INTERFACE_OBJECTS);
        // INTERFACES and INTERFACE_OBJECTS are parallel lists matched by index: the i-th interface
        // is served by the i-th object, so the second list must be at least as long as the first.
        for(int i = 0; i < interfaces.size(); i++)
            node.m_interfaces.put(interfaces.elementAt(i), interfaceObjects.elementAt(i));
        Property provider = header.getProperty(PROVIDER);
        node.m_providerId = (provider == null) ? null : (VxObjID)provider.getValue();
        // The property set is kept as given, so later changes through setProperty also reach the
        // caller's set.
        node.m_properties = properties;
        return node;
    }

    private static Vector valueOf(PropertySet header, String key)
    {
        Property property = header.getProperty(key);
        // An absent key reads as a new empty Vector, so callers loop zero times instead of meeting
        // null.
        return (property == null) ? new Vector() : (Vector)property.getValue();
    }

    private static Vector copy(Vector values)
    {
        Vector result = new Vector();
        for(int i = 0; i < values.size(); i++)
            result.addElement(values.elementAt(i) instanceof VxObjID ? values.elementAt(i)
                                                                     : values.elementAt(i).toString());
        return result;
    }

    /**
     * Joins the object to the database that fetched it. A "Database" property names on the wire
     * the agent whose private container holds the object; on this side it holds that container.
     */
    public void setParentContainer(Database container)
    {
        m_container = container;
        // Only a GUID value is replaced, so a second call leaves the container already resolved in
        // place. If the lookup throws XError, the GUID stays and the join still succeeds.
        Property database = m_properties.getProperty("Database");
        if(database != null && database.getValue() instanceof GUID)
        {
            try
            {
                database.setValue(container.getPrivateContainer((GUID)database.getValue()));
            }
            catch(XError error)
            {
            }
        }
    }

    public IContainer getParentContainer()
    {
        return m_container;
    }

    public IContainer getDomainContainer()
    {
        return m_container.getDomainContainer();
    }

    public VxObjID getId()
    {
        return m_id;
    }

    /**
     * Each fetch makes a new object: two are the same object when they have the same id in the
     * same container. An object without an id is only itself.
     */
    public boolean equals(Object obj)
    {
        if(m_id == null || !(obj instanceof DBNode))
            return this == obj;
        // Example: two fetches of id 7 through one Database are equal. The same id in two
        // containers is not equal, and neither is a node compared with a non-DBNode.
        return m_id.equals(((DBNode)obj).m_id) && m_container == ((DBNode)obj).m_container;
    }

    public int hashCode()
    {
        // Mixes in the container's identity hash, which matches the == test in equals, so equal
        // nodes share a hash.
        return (m_id == null) ? super.hashCode() : m_id.hashCode() * 31 + System.identityHashCode(m_container);
    }

    public String getType()
    {
        return m_type;
    }

    public long getFlags()
    {
        return m_flags;
    }

    public Provider getCreatorProvider()
    {
        return m_container.getProvider(m_providerId);
    }

    public PropertySet getProperties()
    {
        return m_properties;
    }

    public Property getProperty(String propertyName)
    {
        return m_properties.getProperty(propertyName);
    }

    public OperationResponse callDispatch(IOperation operation) throws XError
    {
        return m_container.callDispatch(operation);
    }

    public Vector getParents(String type) throws XError
    {
        // The container turns the stored ids into objects on each call, and only those of the type
        // are kept; a null type keeps all of them.
        return filter(m_container.getObjects(m_parents), type);
    }

    public Vector getChildren(String type) throws XError
    {
        return filter(m_container.getObjects(m_children), type);
    }

    /**
     * The ids of the children.
     */
    public Vector getChildren()
    {
        // The live id list is returned, so changes to it change this node.
        return m_children;
    }

    private Vector filter(Vector objects, String type)
    {
        // No type means no filtering: the container's vector itself is returned.
        if(type == null)
            return objects;
        Vector result = new Vector();
        for(int i = 0; i < objects.size(); i++)
        {
            if(((IData)objects.elementAt(i)).isA(type))
                result.addElement(objects.elementAt(i));
        }
        return result;
    }

    public Vector queryInterfaces()
    {
        return new Vector(m_interfaces.keySet());
    }

    public Provider getProviderForInterface(GUID interfaceId)
    {
        VxObjID id = (VxObjID)m_interfaces.get(interfaceId);
        // An interface that was never registered gives null instead of a provider lookup.
        return (id == null) ? null : m_container.getProvider(id);
    }

    public boolean isA(String type)
    {
        // Without a container, only the exact type name matches; with one, the container's typeIsA
        // decides.
        return (m_container == null) ? type.equals(m_type) : m_container.typeIsA(m_type, type);
    }

    /**
     * The types of the children.
     */
    public Vector getContainedTypes()
    {
        Vector types = new Vector();
        try
        {
            // Only getChildren can throw here, and it does so before the loop starts, so a failed
            // lookup gives an empty list. A type shared by several children is listed once.
            for(Enumeration e = getChildren(null).elements(); e.hasMoreElements(); )
            {
                String type = ((IData)e.nextElement()).getType();
                if(!types.contains(type))
                    types.addElement(type);
            }
        }
        catch(XError error)
        {
        }
        return types;
    }

    public void setProperty(Property prop) throws XError
    {
        // A key not yet in the set is inserted and an existing one is updated, so the caller need
        // not know which applies.
        if(m_properties.getProperty(prop.getKey()) == null)
            m_properties.insert(prop);
        else
            m_properties.update(prop);
    }

    public void setProperties(PropertySet properties) throws XError
    {
        // The whole set is replaced, and a GUID "Database" in it is resolved only if
        // setParentContainer runs again.
        m_properties = properties;
    }

    public void registerInterface(GUID iid, VxObjID objectId) throws XError
    {
        m_interfaces.put(iid, objectId);
    }

    public void deregisterInterface(GUID iid) throws XError
    {
        m_interfaces.remove(iid);
    }

    public void addChild(VxObjID objectId) throws XError
    {
        // Adding an id already present does nothing, as in addParent, and removeChild drops only
        // the first match.
        if(!m_children.contains(objectId))
            m_children.addElement(objectId);
    }

    public void removeChild(VxObjID objectId) throws XError
    {
        m_children.removeElement(objectId);
    }

    public void addParent(VxObjID objectId) throws XError
    {
        if(!m_parents.contains(objectId))
            m_parents.addElement(objectId);
    }

    public void removeParent(VxObjID objectId) throws XError
    {
        m_parents.removeElement(objectId);
    }
}
