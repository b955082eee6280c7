package vrts.ob.common.profiles;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.preferences.ApplicationPreference;

/**
 *	A named, password protected store of identities and application
 *	preferences. <tt>WalletManager</tt> saves and loads wallets as serialized
 *	objects; <tt>DefaultWallet</tt> is the implementation.
 */
public abstract class Wallet implements java.io.Serializable {

	static final long serialVersionUID = -3171935215425937436L;
	/** Name of the wallet, the key under which WalletManager keeps it */
	private String m_WalletName;
	/** Set once the password was validated; not saved with the wallet */
	private transient boolean m_authenticated;

	public Wallet(String WalletName) {
		m_WalletName = WalletName;
	}

	public String getWalletName() {
		return m_WalletName;
	}

	protected void setAuthentication(boolean authenticated) {
		m_authenticated = authenticated;
	}

	/** Gets the application preference of the given name, creating it if needed */
	public abstract ApplicationPreference getApplicationPreference(String ApplicationName);

	public abstract boolean containsApplicationPreference(String AppName);

	public abstract Identity getIdentity(String strIdentityName);

	public abstract void addIdentity(Identity Id);

	protected abstract boolean validatePassword(String Password);

	abstract boolean changePassword(String oldPassword, String newPassword);
}
