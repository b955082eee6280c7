package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;

/**
 * A 16-byte globally unique id, written as "{xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx}". The bytes are
 * held in the in-memory layout fromByteArray takes: the first three fields (4, 2 and 2 bytes)
 * little-endian, then 8 single bytes. The text and the wire give the fields big-endian, that is
 * the bytes in text order.
 */
public class GUID implements IDataType
{
    /**
     * Index into the in-memory bytes of each byte in text (and wire) order.
     */
    private static final int[] TEXT_ORDER = { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };

    private byte[] m_bytes = new byte[16];

    /**
     * The null GUID, all zero.
     */
    public GUID()
    {
    }

    /**
     * From the text form, with or without the braces.
     * @exception IllegalArgumentException if the text is not a GUID
     */
    public GUID(String text)
    {
        String hex = text.trim();
        if(hex.startsWith("{") && hex.endsWith("}"))
            hex = hex.substring(1, hex.length() - 1);
        if((hex.length() != 36) || (hex.charAt(8) != '-') || (hex.charAt(13) != '-') ||
           (hex.charAt(18) != '-') || (hex.charAt(23) != '-'))
            throw new IllegalArgumentException("Not a GUID: " + text);
        hex = hex.substring(0, 8) + hex.substring(9, 13) + hex.substring(14, 18) +
              hex.substring(19, 23) + hex.substring(24);
        for(int i = 0; i < 16; i++)
        {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if((high < 0) || (low < 0))
                throw new IllegalArgumentException("Not a GUID: " + text);
            m_bytes[TEXT_ORDER[i]] = (byte)((high << 4) | low);
        }
    }

    /**
     * Takes the first 16 bytes of data, in the in-memory layout.
     * @return the number of bytes used, 16
     */
    public int fromByteArray(byte[] data)
    {
        System.arraycopy(data, 0, m_bytes, 0, 16);
        return 16;
    }

    /**
     * Reads the 16 bytes in text order.
     */
    public void fromInputStream(DOMInputStream is) throws IOException
    {
        byte[] wire = new byte[16];
        is.readFully(wire);
        for(int i = 0; i < 16; i++)
            m_bytes[TEXT_ORDER[i]] = wire[i];
    }

    /**
     * Writes the 16 bytes in text order.
     */
    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        for(int i = 0; i < 16; i++)
            os.write(m_bytes[TEXT_ORDER[i]]);
    }

    public int getType()
    {
        return 8;
    }

    public boolean equals(Object ob)
    {
        if(!(ob instanceof GUID))
            return false;
        byte[] other = ((GUID)ob).m_bytes;
        for(int i = 0; i < 16; i++)
        {
            if(other[i] != m_bytes[i])
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = 0;
        for(int i = 0; i < 16; i++)
            hash = 31 * hash + m_bytes[i];
        return hash;
    }

    public String toString()
    {
        StringBuffer text = new StringBuffer(38);
        text.append('{');
        for(int i = 0; i < 16; i++)
        {
            if((i == 4) || (i == 6) || (i == 8) || (i == 10))
                text.append('-');
            int b = m_bytes[TEXT_ORDER[i]] & 0xFF;
            text.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return text.append('}').toString();
    }
}
