package vrts.ob.common.profiles;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.utils.CommonEnvironment;

/**
 * 	This class contains the information about a connection. 
 */

public class ConnectionInformation implements java.io.Serializable {

	static final long serialVersionUID = -2602181849585880764L;
	/** Host Name */
	private String m_HostName;

	/** Display Name */
	private String m_sDisplayName;
	/** Identity Name */
	private String m_identityName;
	/** Logger */
	private transient  Logger m_logger  = null;
	/** Flag for Reconnections */
	private Boolean m_reconnectLogon = true;
	/**
	* 		Constructor
	* 
	* 		@param 	strHostName 	Name of the host
	* 		@param	identityName	Identity Name of the host
	*/
	public ConnectionInformation (String strHostName, String identityName) {
		m_HostName = strHostName;
		m_identityName = identityName;
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
	}
	
	/**
	* 		Constructor
	* 
	* 		@param 	strHostName 	Name of the host
	* 		@param	identityName	Identity Name of the host
	*		@param	sDisplayName	Display Name for Firewall hack
	*/
	public ConnectionInformation (String strHostName, String identityName, String sDisplayName) {
		this(strHostName, identityName);
		m_sDisplayName = sDisplayName;
	}

	/**
	* 		Constructor
	* 
	* 		@param 	strHostName 	Name of the host
	* 		@param	identityName	Identity Name of the host
	*		@param	reconnectAtLogon 	Connect Attribute Value
	*/
	public ConnectionInformation (String strHostName, String identityName, boolean reconnectAtLogon) {
		this(strHostName, identityName);
		m_reconnectLogon = reconnectAtLogon;
	}
	
	/**
	* 		Constructor
	* 
	* 		@param 	strHostName 	Name of the host
	* 		@param	identityName	Identity Name of the host
	*		@param	reconnectAtLogon 	Connect Attribute Value
	*		@param	sDisplayName	Display Name for Firewalls
	*/
	public ConnectionInformation (String strHostName, String identityName, boolean reconnectAtLogon,String sDisplayName) {
		this(strHostName, identityName,reconnectAtLogon);
		m_sDisplayName = sDisplayName;
	}

	/**
	*		Getter method for reconnectAtLogon 
	*
	*		@return 	reconnectAtLogon 	The current Attribute for the Connection
	*/

	public boolean isReconnectAtLogon() {return m_reconnectLogon.booleanValue();}

	/**
	*		Setter method for reconnectAtLogon
	*
	*		@param 		reconnectLogon 	The attribute's value to be set
	*
	*/	
	public void setReconnectAtLogon (boolean reconnectLogon) {
		m_reconnectLogon = reconnectLogon;
	}
	
	/**
	*		Getter method for host name
	*
	*		@return 	m_HostName 		The name of the host
	*/	
	public String getHost () {
		return m_HostName;
	}

	/**
	*	Getter Method for the Display Name
	*	If Firewall name is not set, returns the host name
	*
	*	@returns 	m_sDisplayName	Display Name for the Host
	*/
	public String getDisplayName () {
		if(m_sDisplayName == null || (m_sDisplayName.length() == 0) ) {
			return m_HostName;
		}
		return m_sDisplayName;
	}
	
	/**
	*	Tells whether the machine is in a different domain.
	*	Checks for presence of ":" in the hostname to find out whether the
	*	machine is located behind the firewall
	*	
	*	@return true if Firewall machine, else false
	*/
	public boolean isFirewallHost () {
		if(m_HostName.indexOf(':')!= -1 ) {
			return true;
		}
		return false;
	}
	
	/**
	*	Setter Method for the Display Name
	*	
	*	@param sDisplayName Display Name for the Host
	*/
	public void setDisplayName ( String sDisplayName ) {
		if(sDisplayName == null || (sDisplayName.length() == 0) ) {
			// the logger is transient and not set after deserialization
			if(m_logger == null) m_logger  = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
			m_logger.log(Level.WARNING,"Display Name for the host "+ m_HostName+" set as null or with lengh 0");
		}
		else {
			m_sDisplayName = sDisplayName;
		}
	}
	

	/***
	* Custom implementation of the writeObject method
	*
	* @param oos Object stream to write to.
	* @exception IOException If there is an error in writing
	*/
	private void writeObject(java.io.ObjectOutputStream oos) throws java.io.IOException {
		oos.writeObject(m_HostName);
		oos.writeObject(m_identityName);
		oos.writeObject(m_reconnectLogon);
		oos.writeObject(m_sDisplayName);
	}

	/**
	* Custom implementation of the readObject method
	*
	* This is used to read the object from the file.
	* To support backward compatability both the old and the new format are accepted.
	*
	* @param ois Input Stream
	* @exception IOException If there was an error in reading
	* @exception ClassNotFoundException
	*/
	private void readObject(java.io.ObjectInputStream ois) throws java.io.IOException, java.lang.ClassNotFoundException {
		try {
			//The Hostname 
			m_HostName = (java.lang.String)ois.readObject(); 
			//The next object can be a String giving Identity Name or a Identity Object.(This will be the case with old format)
			Object obj = ois.readObject();
			if(obj instanceof Identity)
			{
				UDPIdentity Id = (UDPIdentity)obj;
				String username = (String)Id.getAuthenticationInformation("username");
				String domain = (String)Id.getAuthenticationInformation("domain");
				String IdName = "";
				if(domain == null || domain.length() < 1)
					IdName = new StringBuffer().append(username).append("@").append(m_HostName).toString();
				else
					IdName = new StringBuffer().append(username).append("@").append(domain).toString();
				Id.setIdentityName(IdName);
				if( CommonEnvironment.getGuiType() == CommonEnvironment.JAVAGUITYPE) 
					IdentityUtility.saveOldPrefIdentities(Id); 
				m_identityName = IdName;
			}
			else if( obj instanceof String)
			{
				//New Code has Identity_name value alone in String Format
				m_identityName = (String)obj;
			}
			obj = ois.readObject();
			
			Object second = ois.readObject();
			if( obj instanceof Boolean && second instanceof Boolean )
			{ 
				//Two Booleans: the second one is the reconnect flag, the display name follows
				Boolean bool  = (Boolean) second;
				m_reconnectLogon = bool;
				String display  = (String)ois.readObject()  ;
				m_sDisplayName= display;
			}
			else
			{
				//first object is the reconnect flag and second object is the display name
				m_reconnectLogon = (Boolean) obj;
				m_sDisplayName= (String)second;
			}
  					
    }catch(java.io.OptionalDataException oe)
		{
			if(m_logger == null) m_logger  = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
			m_logger.log(Level.SEVERE,"error in readObject of ConnectionInformation ",oe);
		}		
	}

	/**
	*	Serialization method to write data in toString format
	*	
	*	@return 	String representation of the Host Name and Identity
	*/
	public String toString () {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("\n Host Name : "+ m_HostName+ " Identity : "+m_identityName);
		return strBuffer.toString();
	}

	/**
	*	Getter Method for IdentityName 
	*
	*	@return 	m_identityName 	The Identity Name
	*/	
	public String getIdentityName () {
		return m_identityName;

	}

	/**
	*	Setter method for Identity Name
	*
	*	@param	newName 	The Identity Name to be set
	*/	
	public void setIdentityName (String newName)  {
		m_identityName = newName;
	}	

}
