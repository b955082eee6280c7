package vrts.ob.ci.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import vrts.ob.ci.lang.dom.Uint32;

/**
 * Writes DOM values, big-endian. Each value type writes itself with toOutputStream(this).
 */
public class DOMOutputStream extends DataOutputStream
{
    public DOMOutputStream(OutputStream out)
    {
        super(out);
    }

    /**
     * 4 bytes, big-endian.
     */
    public void writeUint32(Uint32 value) throws IOException
    {
        writeInt(value.intValue());
    }
}
