package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * A message of the agent for the user, e.g. what went wrong in a failed operation (its
 * "exception" property). On the wire (type 11): the message text as a UnicodeString.
 */
public class I18N implements IDataType
{
    private String m_message;

    public I18N(String message)
    {
        m_message = (message == null) ? "" : message;
    }

    /**
     * The message text.
     */
    public String getMessageString()
    {
        return m_message;
    }

    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        new UnicodeString(m_message).toOutputStream(os);
    }

    public int getType()
    {
        return 11;
    }

    public String toString()
    {
        return m_message;
    }
}
