package vrts.ob.ci.compat30.dom;

import java.util.Hashtable;

import vrts.ob.ci.dom.IOperation;

/**
 * An operation given by major and minor number; the caller sets its values by name.
 */
public class ISISOperation implements IOperation
{
    private int       m_major;
    private int       m_minor;
    private Hashtable m_values = new Hashtable();

    public ISISOperation(int major, int minor)
    {
        m_major = major;
        m_minor = minor;
    }

    public void setOperationValue(String key, Object value)
    {
        m_values.put(key, value);
    }

    public Object getOperationValue(String key)
    {
        return m_values.get(key);
    }

    public int getMajor()
    {
        return m_major;
    }

    public int getMinor()
    {
        return m_minor;
    }
}
