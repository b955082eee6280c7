package vrts.ob.ci.compat30.io;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;

/**
 * A message object that travels as a PropertySet: unmarshall fills the object from the set.
 */
public interface NewDOMSerializable
{
    public void unmarshall(PropertySet propset) throws DataMarshallException;

    public int getMessageType();
}
