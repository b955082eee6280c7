package vrts.ob.common.identity;

import java.util.Vector;

import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;

/**
 *	Access to the identities saved in a wallet. The names of the saved
 *	identities and the default identity name are kept in the wallet's
 *	common application preference.
 */
public class IdentityUtility {

	/** Preference key of the Vector of saved identity names */
	private static final String IDENTITY_NAME_LIST = "IDENTITY_NAME_LIST";
	/** Preference key of the default identity name */
	private static final String DEFAULT_IDENTITY = "DEFAULT_IDENTITY";

	/** Returns the names of the identities saved in the wallet */
	public static Vector getIdentityNameList(Wallet wallet) {
		Vector names = (Vector)getPreferences(wallet).getPreference(IDENTITY_NAME_LIST);
		return (names == null) ? new Vector() : (Vector)names.clone();
	}

	/** Returns the name of the wallet's default identity, null if none is set */
	public static String getDefaultIdentityName(Wallet wallet) {
		return (String)getPreferences(wallet).getPreference(DEFAULT_IDENTITY);
	}

	public static Identity getIdentity(Wallet wallet, String identityName) {
		return wallet.getIdentity(identityName);
	}

	/**
	 *	Saves the identity in the wallet, replacing one of the same name, and
	 *	makes it the default identity if asked.
	 */
	public static void saveIdentity(Wallet wallet, Identity id, boolean bDefault) {
		Vector names = getIdentityNameList(wallet);
		if (!names.contains(id.getName())) names.add(id.getName());
		wallet.addIdentity(id);
		getPreferences(wallet).setPreference(IDENTITY_NAME_LIST, names);
		if (bDefault) getPreferences(wallet).setPreference(DEFAULT_IDENTITY, id.getName());
	}

	/** Saves an identity read from an old connection record in the current wallet */
	public static void saveOldPrefIdentities(Identity id) {
		saveIdentity(WalletManager.getWalletManager().getCurrentWallet(), id, false);
	}

	private static ApplicationPreference getPreferences(Wallet wallet) {
		return wallet.getApplicationPreference(WalletManager.VEACOMMON_APP_PREF);
	}
}
