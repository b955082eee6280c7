package vrts.ob.ci.io;

/**
 * An object that writes itself to and reads itself from the DOM streams.
 */
public interface DOMSerializable
{
    public void fromInputStream(DOMInputStream in) throws DataMarshallException;

    /**
     * @return the number of bytes used
     */
    public int fromByteArray(byte data[]) throws DataMarshallException;

    public void toOutputStream(DOMOutputStream out) throws DataMarshallException;

    public int getDOMObjectType();
}
