/*
 * Connection variant for a DCOM-based ISIS 1.0 server that never opens a session. connect only
 * asks a native library whether that server is running, then always throws an XError, with one
 * code when it is running and another when it is not or the library cannot be loaded. The
 * remaining Connection methods do nothing and return fixed values. The class logger is created
 * once at class load.
 */
package vrts.ob.ci.compat30.net;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.JNILibrary;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.net.IConnectionListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class DCOMConnection extends Connection
{

	private static Logger m_logger = null;
	
	static{
		CILogPreferences logPref = CILogPreferences.getInstance();
		VEALogManager logmgr = VEALogManager.getInstance();
		m_logger = logmgr.getLogger("vrts.ob.ci.utils", logPref);		
	}

	public DCOMConnection(IConnectionListener conListener, String strServer)
	{
		super(conListener, strServer);
	}

	public void connect(IAuthorisable iAuth) throws XError
	{
		if(m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO, "Trying connection for DCOM based ISIS 1.0 server.");
		boolean bstatus = false;
		try
		{
			// The server name comes from the constructor through the superclass. A failure to bind
			// the native code surfaces as an Error rather than an Exception, which is why Errors
			// are caught below.
			bstatus = JNILibrary.isISIS10ServerRunning(getServerName());
		}
		catch(UnsatisfiedLinkError usle)
		{
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.", usle);
			// All three catch branches throw the same code, -805371903, and keep the cause
			// attached.
			throw new XError(-805371903, false, usle);
		}
		catch(NoClassDefFoundError ncdfe)
		{
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.", ncdfe);
			throw new XError(-805371903, false, ncdfe);
		}
		catch(Throwable t)
		{
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.", t);
			throw new XError(-805371903, false, t);
		}

		// connect never returns normally. A running server gives -805371895, while a server that
		// is not running gives -805371903, the same code as a library failure, so only the logs
		// tell those two cases apart.
		if(bstatus)
		{
			if(m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO, "Accesed the DCOM based ISIS 1.0 server.");
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Throwing error for 1.0 server.");

			throw new XError(-805371895, false);
		}
		else
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Failed to accesed the DCOM based ISIS 1.0 server.");
			throw new XError(-805371903, false);
		}

			
		
	}


	public void disconnect() throws XError  {
		
	}

	
	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#send(vrts.ob.ci.dom.PacketData)
	 */
	public void send(PacketData request) throws XError  {
		
	}

	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#sendRecv(vrts.ob.ci.dom.PacketData)
	 */
	public Object sendRecv(PacketData request) throws XError  {
		return null;
	}

	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#receive()
	 */
	public void receive()  {
		
	}

	public boolean isConnected(){
		// Always false, matching a connect that never succeeds.
		return false;
	}

	
	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#prepareLogOn()
	 */
	public boolean prepareLogOn() throws XError {
		return true;
	}


	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#deleteCredential(vrts.ob.ci.utils.DomainInfo, vrts.ob.ci.net.IAuthorisable)
	 */	
	public void deleteCredential(DomainInfo domaininfo,
			IAuthorisable credential) throws XError {
	}

	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#getAuthInfo()
	 */
	public IAuthorisable getAuthInfo() {
		return null;
	}

	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#getValue(java.lang.String)
	 */
	public Object getValue(String strFlag) {
		return null;
	}

	
	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#isFiberRequest(java.lang.String)
	 */
	public boolean isFiberRequest(String strRequestId) {
		return false;
	}

	
	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#logonToServer(java.lang.String)
	 */
	public boolean logonToServer(String strCredential) throws XError {
		return false;
	}


	
	
	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#logonToServer(vrts.ob.ci.net.IAuthorisable)
	 */
	public boolean logonToServer(IAuthorisable authorizable) throws XError {
		return true;
	}
		
	/* (non-Javadoc)
	 * @see vrts.ob.ci.net.Connection#setAuthInfo(vrts.ob.ci.net.IAuthorisable)
	 */
	public void setAuthInfo(IAuthorisable authinfo) {
	}

}
