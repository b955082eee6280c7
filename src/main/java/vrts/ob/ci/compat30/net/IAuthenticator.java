/*
 * Contract for a client authenticator. It logs a credential on to a broker described by
 * AuthenticationBrokerInfo, sends request bytes and reads response bytes through long client and
 * server context values, and closes the connection by context. It also keeps an int flag that can
 * be set and read back, and reports whether the credential was obtained locally.
 */
package vrts.ob.ci.compat30.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.XError;

public interface IAuthenticator
{
	public String authenticateClient(IAuthorisable authInfo, AuthenticationBrokerInfo authBrokerInfo)throws XError;
	public void  setAuthenticationFlag(int nFlag);
	public int getAuthenticationFlag();
	public void sendRequestToServer(byte byRequestData[], int nDataLength, long lClientContext) throws Exception;
	public byte[] getResponseFromServer(long lServerContext, int nExpectedDataLength) throws IOException;
	public ByteArrayOutputStream getOutputStream();
	public void closeConnection(long lServerContext) throws Exception;
	public long LogonOnUsingVSS(Socket socket, String strDomainUser, int nAuthenticationScheme) throws XError;
	public int available(long lServerContext) throws IOException;
	public void deleteCredential(IAuthorisable authinfo, AuthenticationBrokerInfo authBrokerInfo);
	public boolean wasCredentialObtainedLocally();
}
