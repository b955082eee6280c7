package vrts.ob.ci.dom;

/**
 * The server's reply to an operation: its result code and output property set.
 */
public class OperationResponse
{
    private int         m_result;
    private PropertySet m_propertySet;

    public OperationResponse(int result, PropertySet propertySet)
    {
        m_result = result;
        m_propertySet = propertySet;
    }

    public PropertySet getPropertySet()
    {
        return m_propertySet;
    }

    public boolean isOperationSuccess()
    {
        return m_result == 0;
    }
}
