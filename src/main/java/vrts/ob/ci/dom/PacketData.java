package vrts.ob.ci.dom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.IDataType;

/**
 * One message between a connection and its server. On the wire, after a Uint32 length of the
 * rest: message type, request id and result as Uint32, the data PropertySet, a Uint32 count of
 * item PropertySets and the items, then a Uint32 length and the bytes of the payload.
 * A reply carries the request id of its request; packets the server pushes carry 0.
 */
public class PacketData
{
    public static final int MSG_LOGON               = 1;
    public static final int MSG_FETCH               = 2;
    public static final int MSG_OPERATION           = 3;
    public static final int MSG_DOWNLOAD            = 4;
    public static final int MSG_CHANGE_NOTIFICATION = 5;
    public static final int MSG_EVENT_NOTIFICATION  = 7;

    private int         m_messageType;
    private int         m_requestId;
    private int         m_result;
    private PropertySet m_data = new PropertySet();
    private Vector      m_items = new Vector();
    private byte[]      m_payload = new byte[0];
    // Connection the packet came over; not on the wire.
    private String      m_serverIdentifier;

    public PacketData(int messageType)
    {
        m_messageType = messageType;
    }

    /**
     * A reply to the request: same type and request id.
     */
    public PacketData(PacketData request, int result)
    {
        m_messageType = request.m_messageType;
        m_requestId = request.m_requestId;
        m_result = result;
    }

    public int getMessageType()
    {
        return m_messageType;
    }

    public int getRequestId()
    {
        return m_requestId;
    }

    public void setRequestId(int requestId)
    {
        m_requestId = requestId;
    }

    /**
     * 0 for success, otherwise the error code.
     */
    public int getResult()
    {
        return m_result;
    }

    public PropertySet getData()
    {
        return m_data;
    }

    public void setData(PropertySet data)
    {
        m_data = data;
    }

    public Vector getItems()
    {
        return m_items;
    }

    public byte[] getPayload()
    {
        return m_payload;
    }

    public void setPayload(byte[] payload)
    {
        m_payload = payload;
    }

    public String getServerIdentifier()
    {
        return m_serverIdentifier;
    }

    public void setServerIdentifier(String serverIdentifier)
    {
        m_serverIdentifier = serverIdentifier;
    }

    /**
     * A property of the value's own type; a Vector value is a vector property.
     */
    public static Property newProperty(String key, Object value)
    {
        Property property = new Property();
        property.setKey(key);
        property.setPropertyType((value instanceof Vector) ? Property.VECTOR_TYPE : ((IDataType)value).getType());
        property.setValue(value);
        return property;
    }

    public void write(OutputStream out) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DOMOutputStream os = DOMStreamFactory.getDefaultDOMOutputStream(bytes);
        os.writeInt(m_messageType);
        os.writeInt(m_requestId);
        os.writeInt(m_result);
        m_data.toOutputStream(os);
        os.writeInt(m_items.size());
        for(int i = 0; i < m_items.size(); i++)
            ((PropertySet)m_items.elementAt(i)).toOutputStream(os);
        os.writeInt(m_payload.length);
        os.write(m_payload);
        os.flush();
        DOMOutputStream frame = DOMStreamFactory.getDefaultDOMOutputStream(out);
        frame.writeInt(bytes.size());
        bytes.writeTo(frame);
        frame.flush();
    }

    /**
     * Reads one packet.
     * @exception java.io.EOFException when the stream ends before a packet
     */
    public static PacketData read(InputStream in) throws IOException
    {
        DOMInputStream is = DOMStreamFactory.getDefaultDOMInputStream(in);
        is.fillBuffer(is.readInt());
        PacketData packet = new PacketData(is.readInt());
        packet.m_requestId = is.readInt();
        packet.m_result = is.readInt();
        packet.m_data.fromInputStream(is);
        int count = is.readInt();
        for(int i = 0; i < count; i++)
        {
            PropertySet item = new PropertySet();
            item.fromInputStream(is);
            packet.m_items.addElement(item);
        }
        packet.m_payload = new byte[is.readInt()];
        is.readFully(packet.m_payload);
        return packet;
    }
}
