package vrts.ob.ci.dom;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.lang.dom.IDataType;
import vrts.ob.ci.utils.XError;

/**
 * Properties by key, kept in the order they were inserted. On the wire: a Uint32 count, then
 * each property.
 */
public class PropertySet
{
    private Vector    m_properties = new Vector();
    private Hashtable m_keys = new Hashtable();

    public PropertySet()
    {
    }

    /**
     * @exception XError (-805306370) if the set holds the key already
     */
    public void insert(Property property) throws XError
    {
        if(m_keys.containsKey(property.getKey()))
            throw new XError(-805306370, false);
        put(property);
    }

    /**
     * Inserts a property whose type is the value's. The attribute flags (0 for a plain property)
     * are not used on this side.
     * @exception XError (-805306370) if the set holds the key already
     */
    public void insert(String key, IDataType value, long flags) throws XError
    {
        insert(PacketData.newProperty(key, value));
    }

    /**
     * Replaces the property of the same key.
     * @exception XError (-805306370) if the set holds no such key
     */
    public void update(Property property) throws XError
    {
        if(!m_keys.containsKey(property.getKey()))
            throw new XError(-805306370, false);
        put(property);
    }

    private void put(Property property)
    {
        Property old = (Property)m_keys.put(property.getKey(), property);
        if(old == null)
            m_properties.addElement(property);
        else
            m_properties.setElementAt(property, m_properties.indexOf(old));
    }

    /**
     * @return the property, null if there is none of that key
     */
    public Property getProperty(String key)
    {
        return (Property)m_keys.get(key);
    }

    /**
     * The properties in order; a copy.
     */
    public Vector getProperties()
    {
        return (Vector)m_properties.clone();
    }

    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        os.writeInt(m_properties.size());
        for(int i = 0; i < m_properties.size(); i++)
            ((Property)m_properties.elementAt(i)).toOutputStream(os);
    }

    /**
     * Adds the properties read; a key read twice keeps the later value.
     */
    public void fromInputStream(DOMInputStream is) throws IOException
    {
        int count = is.readInt();
        for(int i = 0; i < count; i++)
        {
            Property property = new Property();
            property.fromInputStream(is);
            put(property);
        }
    }
}
