/*
 * Wraps a boolean as the DOM value of type 1; equals and hashCode use only the wrapped value, so
 * two instances holding the same value are equal.
 */
package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * A boolean value. On the wire: 1 byte, 1 for true and 0 for false.
 */
public class Bool implements IDataType
{
    private boolean m_value;

    public Bool(boolean value)
    {
        m_value = value;
    }

    public boolean booleanValue()
    {
        return m_value;
    }

    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        os.writeBoolean(m_value);
    }

    public int getType()
    {
        return 1;
    }

    public boolean equals(Object ob)
    {
        return (ob instanceof Bool) && (((Bool)ob).m_value == m_value);
    }

    public int hashCode()
    {
        // Gives 1 for true and 0 for false, which agrees with equals.
        return m_value ? 1 : 0;
    }

    public String toString()
    {
        return String.valueOf(m_value);
    }
}
