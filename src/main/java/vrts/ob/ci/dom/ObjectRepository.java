/*
 * Caches one database's objects in keyed tables: data objects and providers by VxObjID, type
 * objects by type name, plus a list of the type objects and a map of reparse references. Lookups
 * with a null key return null without touching the table. purgeObjects drops only the data objects
 * and marks every listed type as not fetched, while clear empties every table and the list.
 */
package vrts.ob.ci.dom;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import vrts.ob.ci.lang.dom.VxObjID;

/**
 * The object cache of a database: data objects by id, type objects by name, providers by id and
 * the reparse references of the database.
 */
class ObjectRepository
{
    private Hashtable m_objects = new Hashtable();
    private Hashtable m_typeObjects = new Hashtable();
    /**
     * Holds the same type objects as m_typeObjects, in the order they were added; getTypeObjects
     * hands out this list itself.
     */
    private Vector    m_typeObjectList = new Vector();
    private Hashtable m_providers = new Hashtable();
    private Map       m_reparseReferences = new HashMap();

    IData getObject(VxObjID id)
    {
        // Hashtable throws on a null key, so a null id is answered with null first.
        return (id == null) ? null : (IData)m_objects.get(id);
    }

    void addObject(IData object)
    {
        m_objects.put(object.getId(), object);
    }

    IData removeObject(VxObjID id)
    {
        return (IData)m_objects.remove(id);
    }

    Enumeration getObjects()
    {
        return m_objects.elements();
    }

    TypeObject getTypeObject(String name)
    {
        return (name == null) ? null : (TypeObject)m_typeObjects.get(name);
    }

    void addTypeObject(TypeObject typeObject)
    {
        // Hashtable.put returns the previous type object of that name, so null means the name is
        // new and the type is appended to the list.
        if(m_typeObjects.put(typeObject.getTypeName(), typeObject) == null)
            m_typeObjectList.addElement(typeObject);
        else
        {
            m_typeObjectList.removeElement(getTypeObject(typeObject.getTypeName()));
            m_typeObjectList.addElement(typeObject);
        }
    }

    Vector getTypeObjects()
    {
        return m_typeObjectList;
    }

    Provider getProvider(VxObjID id)
    {
        return (id == null) ? null : (Provider)m_providers.get(id);
    }

    void addProvider(Provider provider)
    {
        m_providers.put(provider.getId(), provider);
    }

    Vector getProviders()
    {
        // A new Vector is built from the table's values, so callers may change it without touching
        // the cache; its order is the Hashtable's.
        return new Vector(m_providers.values());
    }

    Map getReparseObjectReferenceTable()
    {
        return m_reparseReferences;
    }

    /**
     * Drops the cached data objects; the fetched state of every type goes with them.
     */
    void purgeObjects()
    {
        m_objects.clear();
        for(Enumeration e = m_typeObjectList.elements(); e.hasMoreElements(); )
            ((TypeObject)e.nextElement()).setObjectsFetched(false);
    }

    void clear()
    {
        m_objects.clear();
        m_typeObjects.clear();
        m_typeObjectList.removeAllElements();
        m_providers.clear();
        m_reparseReferences.clear();
    }
}
