/*
 * Contract for the transport behind a connection: log on with a credential, send raw bytes, read
 * replies through a DOMInputStream, expose its Socket, and disconnect.
 */
package vrts.ob.ci.compat30.net;

import java.net.Socket;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.XError;

public interface IConnectionImpl
{

	public boolean logOn(IAuthorisable authinfo) throws XError;
	public void send(byte abyteData[]) throws Exception;
	public DOMInputStream getDOMInputStream();
	public Socket getSocket();
	public void disconnect()  throws XError;
}
