package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;

/**
 * An operation as sent to the server: "Major", "Minor", "ObjectId", "InterfaceId" and the
 * properties of the input property set under their own keys.
 */
public class OperationRequest
{
    private PropertySet m_data = new PropertySet();

    public OperationRequest(IOperation operation) throws XError
    {
        m_data.insert(PacketData.newProperty("Major", new Uint32(operation.getMajor())));
        m_data.insert(PacketData.newProperty("Minor", new Uint32(operation.getMinor())));
        if(operation.getOperationValue("ObjectId") == null || operation.getOperationValue("InterfaceId") == null)
            throw new XError(-805306370, false);
        m_data.insert(PacketData.newProperty("ObjectId", operation.getOperationValue("ObjectId")));
        m_data.insert(PacketData.newProperty("InterfaceId", operation.getOperationValue("InterfaceId")));
        PropertySet input = (PropertySet)operation.getOperationValue("InputPropertySet");
        for(int i = 0; input != null && i < input.getProperties().size(); i++)
            m_data.insert((Property)input.getProperties().elementAt(i));
    }

    public PropertySet getData()
    {
        return m_data;
    }
}
