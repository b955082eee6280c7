package vrts.ob.common.core.integration;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.utils.XError;

/**
 * The local store (the console's folders under the user's home folder) cannot be set up. The
 * parameters name the folder that could not be made.
 */
public class LocalStoreException extends XError
{
    private static Hashtable m_descriptions = new Hashtable();

    static
    {
        m_descriptions.put(new Integer(-805437395), "The home folder of the user cannot be read.");
        m_descriptions.put(new Integer(-805437394), "The folder {0} of the local store cannot be created.");
    }

    public LocalStoreException(int errorCode)
    {
        super(errorCode, false);
    }

    public LocalStoreException(int errorCode, Vector params)
    {
        this(errorCode);
        setErrorParameters(params);
    }

    public String getErrorDescription()
    {
        String description = (String)m_descriptions.get(new Integer(getErrorCode()));
        if(description == null)
            return super.getErrorDescription();
        return MessageFormat.format(description, getErrorParameters().toArray());
    }
}
