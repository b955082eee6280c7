package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * A byte string. On the wire: a Uint32 count of bytes, then the UTF-8 bytes.
 */
public class SimpleString implements IDataType
{
    public static final String ENCODING = "UTF-8";

    private String m_value;

    /**
     * A null string is kept as "".
     */
    public SimpleString(String value)
    {
        m_value = (value == null) ? "" : value;
    }

    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        byte[] bytes = m_value.getBytes(ENCODING);
        os.writeUint32(new Uint32(bytes.length));
        os.write(bytes);
    }

    public int getType()
    {
        return 6;
    }

    public boolean equals(Object ob)
    {
        return (ob instanceof SimpleString) && ((SimpleString)ob).m_value.equals(m_value);
    }

    public int hashCode()
    {
        return m_value.hashCode();
    }

    public String toString()
    {
        return m_value;
    }
}
