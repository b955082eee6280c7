package vrts.ob.ci.dom;

import java.util.Vector;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.utils.XError;

/**
 * A type of the server (type VRTS_Type): its name, direct super types and direct derived types.
 * It records whether the objects of the type are all in its database's cache.
 */
public class TypeObject extends DBNode
{
    private String   m_typeName;
    private Vector   m_derivedTypeNames;
    private Vector   m_superTypeNames;
    private boolean  m_objectsFetched = false;

    public TypeObject(String typeName, Vector derivedTypeNames, Vector superTypeNames)
    {
        m_typeName = typeName;
        m_type = "VRTS_Type";
        m_derivedTypeNames = (derivedTypeNames == null) ? new Vector() : (Vector)derivedTypeNames.clone();
        m_superTypeNames = (superTypeNames == null) ? new Vector() : superTypeNames;
    }

    public String getTypeName()
    {
        return m_typeName;
    }

    public Vector getDerivedTypeNames()
    {
        return m_derivedTypeNames;
    }

    public Vector getSuperTypeNames()
    {
        return m_superTypeNames;
    }

    void addDerivedTypeName(String typeName)
    {
        if(!m_derivedTypeNames.contains(typeName))
            m_derivedTypeNames.addElement(typeName);
    }

    public void setParentDatabase(Database database)
    {
        setParentContainer(database);
    }

    boolean isObjectsFetched()
    {
        return m_objectsFetched;
    }

    void setObjectsFetched(boolean fetched)
    {
        m_objectsFetched = fetched;
    }

    /**
     * Fetches the objects of this type again.
     */
    public Vector refreshObjects() throws XError
    {
        m_objectsFetched = false;
        return m_container.getObjects(m_typeName);
    }
}
