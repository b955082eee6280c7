package vrts.ob.ci.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * Reads the DOM values DOMOutputStream writes, big-endian.
 */
public class DOMInputStream extends DataInputStream
{
    private InputStream m_source;

    public DOMInputStream(InputStream in)
    {
        super(in);
        m_source = in;
    }

    /**
     * Reads the next length bytes of the source at once; the reads that follow take them from
     * memory before going back to the source.
     * @exception java.io.EOFException if the source ends first
     */
    public void fillBuffer(int length) throws IOException
    {
        byte[] buffer = new byte[length];
        readFully(buffer);
        in = new SequenceInputStream(new ByteArrayInputStream(buffer), m_source);
    }

    public Uint32 readUint32() throws IOException
    {
        return new Uint32(readInt());
    }

    public Bool readBool() throws IOException
    {
        return new Bool(readBoolean());
    }

    /**
     * A Uint32 count of bytes, then the UTF-8 bytes.
     */
    public SimpleString readSimpleString() throws IOException
    {
        byte[] bytes = new byte[readCount()];
        readFully(bytes);
        return new SimpleString(new String(bytes, SimpleString.ENCODING));
    }

    /**
     * A Uint32 count of chars, then two bytes a char, big-endian.
     */
    public UnicodeString readUnicodeString() throws IOException
    {
        byte[] bytes = new byte[2 * readCount()];
        readFully(bytes);
        return new UnicodeString(new String(bytes, UnicodeString.DEFAULT_ENCODING));
    }

    public GUID readGUID() throws IOException
    {
        GUID guid = new GUID();
        guid.fromInputStream(this);
        return guid;
    }

    public VxObjID readVxObjID() throws IOException
    {
        return new VxObjID(readGUID());
    }

    private int readCount() throws IOException
    {
        return readUint32().intValue();
    }
}
