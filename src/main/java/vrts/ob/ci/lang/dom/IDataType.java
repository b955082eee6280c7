package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * A value a Property can hold and the DOM streams carry. Type codes: 1 Bool, 3 Uint32,
 * 6 SimpleString, 7 UnicodeString, 8 GUID, 9 VxObjID.
 */
public interface IDataType
{
    /**
     * Returns the type of the instance which implements this interface
     * @return int    Data type
     */
    public int getType();

    /**
     * Writes the value, big-endian, without its type code.
     */
    public void toOutputStream(DOMOutputStream os) throws IOException;
}
