/*
 * A host's fields are filled by unmarshall from its discovery reply, and equality and hashing use
 * only the name.
 */
package vrts.ob.ci.utils;

import java.util.Vector;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Uint32;

/**
 * A host that answered host discovery: its name, addresses and flags, read from the properties
 * "Name", "Addresses" and "Flags" of its reply.
 */
public class Host
{
    private String m_name;
    private Vector m_hostAddresses = new Vector();
    private long   m_flags;

    public void unmarshall(PropertySet propertySet)
    {
        // Name is read unconditionally, while Addresses and Flags may be missing.
        m_name = propertySet.getProperty("Name").getValue().toString();
        Property addresses = propertySet.getProperty("Addresses");
        if(addresses != null)
        {
            // Each address value is kept as its toString text and appended to the existing vector,
            // so a second unmarshall adds to the first one's addresses.
            Vector values = (Vector)addresses.getValue();
            for(int i = 0; i < values.size(); i++)
                m_hostAddresses.addElement(values.elementAt(i).toString());
        }
        Property flags = propertySet.getProperty("Flags");
        // A missing Flags property gives 0.
        m_flags = (flags == null) ? 0 : ((Uint32)flags.getValue()).longValue();
    }

    public String getName()
    {
        return m_name;
    }

    public Vector getHostAddresses()
    {
        return m_hostAddresses;
    }

    public long getFlags()
    {
        return m_flags;
    }

    public boolean equals(Object ob)
    {
        // Two hosts with the same name are equal even when their addresses or flags differ.
        return (ob instanceof Host) && ((Host)ob).m_name.equals(m_name);
    }

    public int hashCode()
    {
        return m_name.hashCode();
    }
}
