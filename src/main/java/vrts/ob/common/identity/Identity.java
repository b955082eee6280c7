package vrts.ob.common.identity;

/**
 *	A user identity kept in a wallet: its name and the information used to
 *	log on with it ("username", "domain", "password").
 */
public interface Identity extends java.io.Serializable {

	public String getName();

	/** Returns the named piece of log-on information, null if there is none */
	public Object getAuthenticationInformation(String key);

	/** True when the password is saved with the identity */
	public boolean isPasswordSaved();

	public void setSavePasswordFlag(boolean bSave);
}
