package vrts.ob.ci.dom;

import java.io.IOException;
import java.util.Vector;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.IDataType;
import vrts.ob.ci.lang.dom.UnicodeString;

/**
 * A named, typed value. Property types: 1 Bool, 3 Uint32, 6 SimpleString, 7 UnicodeString,
 * 8 GUID, 9 VxObjID, 10 a Vector of such values, 11 I18N. A property that only lives on this
 * side may hold any object.
 * On the wire: the key as a UnicodeString, the type as a Uint32, then the value; a Vector value
 * is a Uint32 count, then for each element its type as a Uint32 and its value.
 */
public class Property
{
    public static final int VECTOR_TYPE = 10;

    private String m_key;
    private int    m_propertyType;
    private Object m_value;

    public Property()
    {
    }

    public String getKey()
    {
        return m_key;
    }

    public void setKey(String key)
    {
        m_key = key;
    }

    public int getPropertyType()
    {
        return m_propertyType;
    }

    public void setPropertyType(int propertyType)
    {
        m_propertyType = propertyType;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
    }

    /**
     * @exception DataMarshallException if the value does not fit the property type
     */
    public void toOutputStream(DOMOutputStream os) throws IOException
    {
        new UnicodeString(m_key).toOutputStream(os);
        os.writeInt(m_propertyType);
        if(m_propertyType == VECTOR_TYPE)
        {
            if(!(m_value instanceof Vector))
                throw new DataMarshallException("Property " + m_key + " holds no Vector.");
            Vector values = (Vector)m_value;
            os.writeInt(values.size());
            for(int i = 0; i < values.size(); i++)
            {
                if(!(values.elementAt(i) instanceof IDataType))
                    throw new DataMarshallException("Property " + m_key + " holds a value of no DOM type.");
                IDataType value = (IDataType)values.elementAt(i);
                os.writeInt(value.getType());
                value.toOutputStream(os);
            }
        }
        else
        {
            if(!(m_value instanceof IDataType) || (((IDataType)m_value).getType() != m_propertyType))
                throw new DataMarshallException("Property " + m_key + " holds no value of type " + m_propertyType);
            ((IDataType)m_value).toOutputStream(os);
        }
    }

    /**
     * @exception DataMarshallException for an unknown property type
     */
    public void fromInputStream(DOMInputStream is) throws IOException
    {
        m_key = is.readUnicodeString().toString();
        m_propertyType = is.readInt();
        if(m_propertyType == VECTOR_TYPE)
        {
            int count = is.readInt();
            Vector values = new Vector();
            for(int i = 0; i < count; i++)
                values.addElement(readValue(is, is.readInt()));
            m_value = values;
        }
        else
            m_value = readValue(is, m_propertyType);
    }

    private IDataType readValue(DOMInputStream is, int type) throws IOException
    {
        switch(type)
        {
        case 1:
            return is.readBool();
        case 3:
            return is.readUint32();
        case 6:
            return is.readSimpleString();
        case 7:
            return is.readUnicodeString();
        case 8:
            return is.readGUID();
        case 9:
            return is.readVxObjID();
        case 11:
            return new I18N(is.readUnicodeString().toString());
        default:
            throw new DataMarshallException("Property " + m_key + " has an unknown type " + type);
        }
    }
}
