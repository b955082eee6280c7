package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * An unsigned 32-bit value, 0 to 4294967295. On the wire: 4 bytes, big-endian.
 */
public class Uint32 implements IDataType
{
    private long m_value;

    public Uint32()
    {
    }

    /**
     * Only the low 32 bits are kept, so -1 gives 4294967295.
     */
    public Uint32(long value)
    {
        m_value = value & 0xFFFFFFFFL;
    }

    /**
     * From the first 4 bytes of the array, big-endian.
     */
    public Uint32(byte[] data)
    {
        m_value = ((data[0] & 0xFFL) << 24) | ((data[1] & 0xFFL) << 16)
                  | ((data[2] & 0xFFL) << 8) | (data[3] & 0xFFL);
    }

    public long longValue()
    {
        return m_value;
    }

    public int intValue()
    {
        return (int)m_value;
    }

    /**
     * The 4 bytes, big-endian.
     */
    public byte[] toByteArray()
    {
        return new byte[] { (byte)(m_value >> 24), (byte)(m_value >> 16),
                            (byte)(m_value >> 8), (byte)m_value };
    }

    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        os.writeUint32(this);
    }

    public int getType()
    {
        return 3;
    }

    public boolean equals(Object ob)
    {
        return (ob instanceof Uint32) && (((Uint32)ob).m_value == m_value);
    }

    public int hashCode()
    {
        return (int)m_value;
    }

    public String toString()
    {
        return Long.toString(m_value);
    }
}
