package vrts.ob.ci.utils;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The error of the connection interface. It carries an error code, whether the error was
 * reported by the remote server, the error parameters (never null, empty when there are none),
 * the exception that caused it (if any) and the object that raised it.
 */
public class XError extends Exception
{
    private static Hashtable m_descriptions = new Hashtable();

    static
    {
        m_descriptions.put(new Integer(-805306369), "Unexpected failure.");
        m_descriptions.put(new Integer(-805306370), "Invalid argument.");
        m_descriptions.put(new Integer(-805371903), "Could not connect to the server.");
        m_descriptions.put(new Integer(-805371901), "Log on to the server failed.");
        m_descriptions.put(new Integer(-805371900), "Disconnect from the server failed.");
        m_descriptions.put(new Integer(-805371898), "Unknown server.");
        m_descriptions.put(new Integer(-805371872), "Failed to fetch the objects from the server.");
        m_descriptions.put(new Integer(-805371801), "Not supported by an agent container.");
        m_descriptions.put(new Integer(-805371791), "The container is no longer valid.");
        m_descriptions.put(new Integer(-805371772), "The authentication library could not be loaded.");
        m_descriptions.put(new Integer(-805371770), "The agent is not up.");
        m_descriptions.put(new Integer(-805371769), "Unknown agent.");
        m_descriptions.put(new Integer(-805371752), "No display name.");
    }

    private int       m_errorCode;
    private boolean   m_remote;
    private Object    m_errorSource;
    private Throwable m_baseException;
    private Vector    m_errorParameters = new Vector();

    public XError(int errorCode, boolean remote)
    {
        m_errorCode = errorCode;
        m_remote = remote;
    }

    public XError(int errorCode, boolean remote, Throwable baseException)
    {
        this(errorCode, remote);
        m_baseException = baseException;
    }

    public XError(int errorCode, Object errorSource, boolean remote)
    {
        this(errorCode, remote);
        m_errorSource = errorSource;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }

    /**
     * True when the server reported the error, false when it was raised on this side.
     */
    public boolean isRemote()
    {
        return m_remote;
    }

    /**
     * The live vector of parameters; empty, never null.
     */
    public Vector getErrorParameters()
    {
        return m_errorParameters;
    }

    /**
     * A null vector leaves the error without parameters.
     */
    public void setErrorParameters(Vector parameters)
    {
        m_errorParameters = (parameters == null) ? new Vector() : parameters;
    }

    public Throwable getBaseException()
    {
        return m_baseException;
    }

    public void setBaseException(Throwable baseException)
    {
        m_baseException = baseException;
    }

    public void setErrorSource(Object errorSource)
    {
        m_errorSource = errorSource;
    }

    /**
     * The text of a known code, else the code in hexadecimal, followed by the base exception.
     */
    public String getErrorDescription()
    {
        String description = (String)m_descriptions.get(new Integer(m_errorCode));
        if(description == null)
            description = "Error 0x" + Integer.toHexString(m_errorCode) + ".";
        if(m_baseException != null)
            description += " " + m_baseException;
        return description;
    }

    public String getMessage()
    {
        return "0x" + Integer.toHexString(m_errorCode) + ": " + getErrorDescription();
    }

    public Throwable getCause()
    {
        return m_baseException;
    }
}
