package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * The id of a data object: a GUID, shown in its text form. It never equals a GUID. On the wire:
 * the 16 bytes of its GUID.
 */
public class VxObjID implements IDataType
{
    private GUID m_id;

    public VxObjID(GUID id)
    {
        m_id = id;
    }

    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        m_id.toOutputStream(os);
    }

    public int getType()
    {
        return 9;
    }

    public boolean equals(Object ob)
    {
        return (ob instanceof VxObjID) && ((VxObjID)ob).m_id.equals(m_id);
    }

    public int hashCode()
    {
        return m_id.hashCode();
    }

    public String toString()
    {
        return m_id.toString();
    }
}
