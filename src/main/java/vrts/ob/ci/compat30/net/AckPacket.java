/*
 * Carries one boolean acknowledgement result, wrapped as a Bool, and writes it to a
 * DOMOutputStream as a single boolean. The same constant serves as both its message type and its
 * DOM object type. A class-wide logger, set up once in the static block, records the value at FINE
 * level before each write.
 */
package vrts.ob.ci.compat30.net;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class AckPacket implements DOMSerializable, NewDOMSerializable
{

	/**
	 * Stays null when the no-argument constructor is used, and then toOutputStream writes nothing.
	 */
	private Bool m_result;
	private static Logger m_logger;

	public AckPacket()
	{
	}

	public AckPacket(Bool result)
	{
		m_result = result;
	}

	public AckPacket(boolean result)
	{
		m_result = new Bool(result);
	}

	public Bool getResult()
	{
		return m_result;
	}

	public void fromInputStream(DOMInputStream in)
		throws DataMarshallException
	{
	}

	public int fromByteArray(byte data[])
		throws DataMarshallException
	{
		throw new DataMarshallException("Not implemented");
	}

	public void toOutputStream(DOMOutputStream out)
		throws DataMarshallException
	{
		// A null result writes zero bytes and raises no error.
		if(m_result != null)
		{
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "Ack result: " + m_result);
			try
			{
				out.writeBoolean(m_result.booleanValue());
			}
			catch(Exception ex)
			{
				// Any exception from the write is rethrown as DataMarshallException with a fixed
				// message.
				throw new DataMarshallException("Failed to marshall AckPacket.");
			}
		}
	}

	public int getMessageType(){
		return 1101;
	}

	public int getDOMObjectType(){
		return 1101;
	}

	static {
		// Runs at class load, so m_logger is set before any toOutputStream call reads it.
		CILogPreferences logPref = CILogPreferences.getInstance();
		VEALogManager logmgr = VEALogManager.getInstance();
		m_logger = logmgr.getLogger("vrts.ob.ci.utils", logPref);
	}

	public void marshall(PropertySet propset) throws DataMarshallException {
	}

	public void unmarshall(PropertySet propset) throws DataMarshallException {
	}

}
