/*
 * Keeps an identity's user name, domain and password and returns them by key; serialization saves
 * the password only while the save flag is set, so a loaded identity without the flag has a null
 * password.
 */
package vrts.ob.common.identity;

/**
 *	Identity made of a user name, a domain and a password. The password is
 *	saved with the identity only when its save-password flag is set.
 */
public class UDPIdentity implements Identity {

	static final long serialVersionUID = 2893043158420215366L;
	private String m_identityName;
	private String m_username;
	private String m_domain;
	/**
	 * Transient so default serialization skips it; writeObject stores it by hand.
	 */
	private transient String m_password;
	private boolean m_savePassword;

	public UDPIdentity(String identityName, String username, String domain, String password) {
		m_identityName = identityName;
		m_username = username;
		m_domain = domain;
		m_password = password;
	}

	public String getName() {
		return m_identityName;
	}

	public void setIdentityName(String identityName) {
		m_identityName = identityName;
	}

	public Object getAuthenticationInformation(String key) {
		if ("username".equals(key)) return m_username;
		if ("domain".equals(key)) return m_domain;
		if ("password".equals(key)) return m_password;
		// Any other key, null included, gives null.
		return null;
	}

	public boolean isPasswordSaved() {
		return m_savePassword;
	}

	public void setSavePasswordFlag(boolean bSave) {
		m_savePassword = bSave;
	}

	private void writeObject(java.io.ObjectOutputStream oos) throws java.io.IOException {
		oos.defaultWriteObject();
		// Written after the default fields, the order readObject reads them in.
		oos.writeObject(m_savePassword ? m_password : null);
	}

	private void readObject(java.io.ObjectInputStream ois) throws java.io.IOException, ClassNotFoundException {
		ois.defaultReadObject();
		m_password = (String)ois.readObject();
	}
}
