package vrts.ob.common.profiles;

import java.util.Vector;

import vrts.ob.ci.utils.encryption.DESEncryptor;
import vrts.ob.ci.utils.encryption.des.DESKey;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;

/**
 *	This class is the default implementation of the <tt> Wallet </tt> class. This is used to store all the various profile interfaces
 *	This has Identity Store and Preference Store as the core files
 */

public class DefaultWallet extends Wallet {
	static final long serialVersionUID = 1551839342502660570L;
	/** Key for the encryption */
	static DESKey		m_dkey = new DESKey("Test");
	/** Encryption Object */
	static DESEncryptor 	m_dencryptor = new DESEncryptor(1,m_dkey);
	/** Store of Identitys */
	private IdentityStore	m_IdentityStore	= new IdentityStore();
	/** Store of Preferences */
	private	PreferenceStore	m_PreferenceStore = new PreferenceStore();
	/** Client's Password */
	private String m_Password;
	/* Listener */
	private transient Vector m_listenerStore = new Vector();
	
	/**
	*		Constructor
	*
	*	@param	WalletName			Name of the Wallet.
	*	@param	Password 				Passowrd used for the Wallet File
	*/
	public DefaultWallet(String WalletName,String Password) {
		super(WalletName);
			byte[] encryptByte =  encrypt(Password.getBytes());

		char[] ch_encrypted = new char[encryptByte.length];

		for(int i = 0; i < encryptByte.length; i++)
		{
				ch_encrypted[i] = (char)encryptByte[i];
		}
		String encPassword = new String(ch_encrypted);
			m_Password = encPassword;
	}

	public DefaultWallet(String WalletName) {
		super(WalletName);
	}

	/**
	*	Gets the unique <tt>ApplicationPreference</tt> object for the application.
	*	
	*	@param	ApplicationName 			Name of the Application
	*	@return ApplicationPreference		Application preference for the application
	*/
	public ApplicationPreference getApplicationPreference(String ApplicationName) {
	        ApplicationPreference appPreference = null;
		PreferenceListener l = null;
		
		if(m_listenerStore == null)	{
	                m_listenerStore = new Vector();
		}
		if(!m_listenerStore.isEmpty()) {
			l = (PreferenceListener) m_listenerStore.firstElement();
		} else {
			l = new AppPreferenceListener();
			m_listenerStore.add(l);
		}
		
		appPreference = m_PreferenceStore.getApplicationPreference(ApplicationName);

		if(!appPreference.containsPreferenceListener(l)) {
			appPreference.addPreferenceListener(l);
		}
			
                return appPreference;
        }

	/**
	*	Fetches the Identity stored with the given Domain name
	*	
	*	@param	DomainName 			Domain Name for which the Identity needs to be fetched
	*	@return Identity				Identity for the Domain
	*/
	public Identity getDomainIdentity(String DomainName) {
		return m_IdentityStore.getDomainIdentity(DomainName);
	}

	/** Gets the Identity stored with the given Identity Name */
	public Identity getIdentity (String strIdentityName) {
		return m_IdentityStore.getIdentity(strIdentityName);		
	}
	
	/** Stores the Identity and saves the wallets */
	public void addIdentity(Identity Id) {	
		m_IdentityStore.addIdentity(Id);
		WalletManager wm = WalletManager.getWalletManager();
		wm.saveWalletInfo();	
	}

	/**
	*	Clears the value of a key from an Application preference
	*	
	*	@param	AppName 		Application Name
	*	@param	key 			The key for which the value needs to be cleared
	*/
	public void clearPreference(String AppName, String key) {
		m_PreferenceStore.clearAppPreference(AppName, key);
	}

	/**
	*	Checks whether the Application preference contains a particular Application name.
	*
	*	@param		AppName 		Name of the Application
	*	@return  					true if the application preference exists
	*/
	public boolean containsApplicationPreference(String AppName) {
		return m_PreferenceStore.containsApplicationPreference(AppName);
	}

	/**
	*	converts the ProfileObject into a string representation
	*
	*	@return Wallet representation in String format
	*/
	public String toString() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("\n Wallet Name : "+super.getWalletName());
		strBuffer.append("\n Identity Store : "+m_IdentityStore.toString());
		strBuffer.append("\n Preference Store : "+m_PreferenceStore.toString());
		return strBuffer.toString();
	}

	/**
	*	Decrypts a byte array
	*
	*  @param	passwordBytes 	encrypted bytes
	*  @return 	byte		decrypted bytes
	*/
	protected byte [] decrypt(byte [] passwordBytes) {
		byte [] decryptByte= m_dencryptor.decrypt(passwordBytes);
		return decryptByte;
	}
	
	/* Encrypt the Password */
	protected byte []  encrypt(byte [] passwordBytes)
	{
		byte []  encryptByte= m_dencryptor.encrypt(passwordBytes);
		return encryptByte;
	}

	/**
	*	Checks whether the application password is valid
	*
	*	@return		boolean 	True if the application password is right else false
	*/
	protected boolean validatePassword(String Password) {
		byte[] encryptByte =  encrypt(Password.getBytes());

		 char [] ch_encrypted = new char[encryptByte.length];
		 for(int i = 0; i < encryptByte.length; i++)
		 {
				 ch_encrypted[i] = (char)encryptByte[i];
		 }
		 String enc_password = new String ( ch_encrypted );
                if (enc_password.equals(m_Password)) {
                        super.setAuthentication(true);
                        return true;
                }
                return false;
	}

	/**
	*	Changes the password to this wallet
	*
	*	@param	oldPassword 	Old password, used for authentication
	*	@param	newPassword		new password to be used to authenticate the wallet
	*
	*/
	boolean changePassword (String oldPassword, String newPassword) {
		boolean passed = validatePassword(oldPassword);
		if (passed) {

			byte[] encryptByte =  encrypt(newPassword.getBytes());

			char [] ch_encrypted = new char[encryptByte.length];
				for(int i = 0; i < encryptByte.length; i++)
				{
						ch_encrypted[i] = (char)encryptByte[i];
				}
			String password = new String ( ch_encrypted );
			m_Password = password;
			return true;
		}
		return false;
	}

	/**
	* Custom implementation of the readObject method
	*
	* @param ois Input Stream
	* @exception Exception If there was an error in reading
	*/
	private void readObject(java.io.ObjectInputStream ois) throws Exception {
		m_Password = (java.lang.String)ois.readObject();
		m_PreferenceStore = (PreferenceStore)ois.readObject();
		m_IdentityStore = (IdentityStore)ois.readObject();
	}
		
	/**
	* Custom implementation of the writeObject method
	* 
	* @param oos Object stream to write to.
	* @exception IOException If there is an error in writing
	*/
	private void writeObject(java.io.ObjectOutputStream oos) throws java.io.IOException {
		oos.writeObject(m_Password);
		oos.writeObject(m_PreferenceStore);
		oos.writeObject(m_IdentityStore);
	}

	class AppPreferenceListener implements PreferenceListener {
		public void preferenceChanged(PreferenceChangeEvent e) {
			WalletManager wm = WalletManager.getWalletManager();
			wm.saveWalletInfo();
			
		}

		public void PreferenceListener(String key)
		{
		}	
	} 
}
