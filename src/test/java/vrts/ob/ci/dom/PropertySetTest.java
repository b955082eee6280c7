/*
 * Writes PropertySets through in-memory DOM streams, reads them back and compares every property.
 * write() flushes the output stream into a byte array. read() loads the whole array into the input
 * stream's buffer before fromInputStream. Other tests check the UnicodeString byte layout, the
 * insert and update key rules, and failures on values that do not fit their type code.
 */
package vrts.ob.ci.dom;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public class PropertySetTest
{
    /**
     * Lets a test set the type code itself, such as 7 for Name and 3 for Uint32.
     */
    private static Property property(String key, int type, Object value)
    {
        Property prop = new Property();
        prop.setKey(key);
        prop.setPropertyType(type);
        prop.setValue(value);
        return prop;
    }

    private static byte[] write(PropertySet set) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DOMOutputStream os = DOMStreamFactory.getDefaultDOMOutputStream(bytes);
        set.toOutputStream(os);
        // Without the flush, buffered bytes could be missing from toByteArray.
        os.flush();
        return bytes.toByteArray();
    }

    private static PropertySet read(byte[] data) throws IOException
    {
        DOMInputStream is = DOMStreamFactory.getDefaultDOMInputStream(new ByteArrayInputStream(data));
        // Loads every byte into the stream's buffer before the set is read from it.
        is.fillBuffer(data.length);
        PropertySet set = new PropertySet();
        set.fromInputStream(is);
        return set;
    }

    @Test
    public void everyPropertyTypeIsWrittenAndReadBack() throws Exception
    {
        GUID guid = new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}");
        // A vector property mixing a VxObjID and a Uint32.
        Vector ids = new Vector();
        ids.addElement(new VxObjID(guid));
        ids.addElement(new Uint32(7));

        PropertySet set = new PropertySet();
        set.insert("active", new Bool(true), 0L);
        // 4294967295 is 2^32 − 1, the largest unsigned 32-bit value; it is read back through
        // longValue so it stays positive.
        set.insert("Port", new Uint32(4294967295L), 0L);
        set.insert("IpAddress", new SimpleString("10.0.0.1"), 0L);
        // The é checks a character beyond ASCII in the UTF-16 encoding.
        set.insert(property("Name", 7, new UnicodeString("Disk \u00e9")));
        set.insert("TRANSIENT_ID", guid, 0L);
        set.insert("ObjectId", new VxObjID(guid), 0L);
        set.insert(property("results", Property.VECTOR_TYPE, ids));

        PropertySet back = read(write(set));

        assertEquals(7, back.getProperties().size());
        assertEquals(new Bool(true), back.getProperty("active").getValue());
        assertEquals(4294967295L, ((Uint32)back.getProperty("Port").getValue()).longValue());
        assertEquals(new SimpleString("10.0.0.1"), back.getProperty("IpAddress").getValue());
        assertEquals(new UnicodeString("Disk \u00e9"), back.getProperty("Name").getValue());
        assertEquals(7, back.getProperty("Name").getPropertyType());
        assertEquals(guid, back.getProperty("TRANSIENT_ID").getValue());
        assertEquals("{d092496a-1dd1-11b2-be85-080020a6b427}", back.getProperty("TRANSIENT_ID").getValue().toString());
        assertEquals(new VxObjID(guid), back.getProperty("ObjectId").getValue());
        assertEquals(ids, back.getProperty("results").getValue());
        // Order is kept: results, inserted last, is read back last.
        assertEquals("results", ((Property)back.getProperties().lastElement()).getKey());
    }

    @Test
    public void unicodeStringIsCharCountThenUtf16BigEndian() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DOMOutputStream os = new DOMOutputStream(bytes);
        new UnicodeString("ab").toOutputStream(os);
        os.flush();
        // "ab" becomes a 4-byte big-endian count of 2, then each char as two big-endian bytes, 8
        // bytes in all.
        assertArrayEquals(new byte[] { 0, 0, 0, 2, 0, 'a', 0, 'b' }, bytes.toByteArray());
    }

    @Test
    public void insertRefusesAKeyPresentAndUpdateAKeyAbsent() throws Exception
    {
        PropertySet set = new PropertySet();
        set.insert(property("Name", 7, new UnicodeString("a")));
        try
        {
            set.insert(property("Name", 7, new UnicodeString("b")));
            fail("duplicate key inserted");
        }
        catch(XError e)
        {
            // A duplicate key fails with this code; update then replaces the value in place,
            // leaving one property.
            assertEquals(-805306370, e.getErrorCode());
        }
        set.update(property("Name", 7, new UnicodeString("b")));
        assertEquals("b", set.getProperty("Name").getValue().toString());
        assertEquals(1, set.getProperties().size());
        try
        {
            set.update(property("locale", 3, new Uint32(1)));
            fail("absent key updated");
        }
        catch(XError e)
        {
            // A failed update adds nothing.
            assertNull(set.getProperty("locale"));
        }
    }

    @Test
    public void valuesNotFittingTheirTypeAndUnknownTypesFail() throws Exception
    {
        PropertySet set = new PropertySet();
        // The mismatch is accepted by insert and only fails when the set is written.
        set.insert(property("Version", 3, "33"));
        try
        {
            write(set);
            fail("String written as Uint32");
        }
        catch(DataMarshallException e)
        {
        }

        // one property "x" of type 99
        byte[] data = { 0, 0, 0, 1, 0, 0, 0, 1, 0, 'x', 0, 0, 0, 99 };
        try
        {
            read(data);
            fail("unknown type read");
        }
        catch(DataMarshallException e)
        {
        }
    }
}
