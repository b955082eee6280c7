package vrts.ob.ci.io;

import java.io.IOException;

/**
 * An object could not be written to or read from its DOM form.
 */
public class DataMarshallException extends IOException
{
    public DataMarshallException(String message)
    {
        super(message);
    }
}
