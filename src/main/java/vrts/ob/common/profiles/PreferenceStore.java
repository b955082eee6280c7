package vrts.ob.common.profiles;

import java.util.Hashtable;

import vrts.ob.common.preferences.AppPreferences;
import vrts.ob.common.preferences.ApplicationPreference;

/**
 *	The application preferences of a wallet, by application name.
 */
public class PreferenceStore implements java.io.Serializable {

	static final long serialVersionUID = -5378206934921873514L;
	private Hashtable m_appPreferences = new Hashtable();

	/** Returns the application's preferences, created empty the first time */
	public synchronized ApplicationPreference getApplicationPreference(String ApplicationName) {
		ApplicationPreference appPref = (ApplicationPreference)m_appPreferences.get(ApplicationName);
		if (appPref == null) {
			appPref = new AppPreferences();
			m_appPreferences.put(ApplicationName, appPref);
		}
		return appPref;
	}

	public boolean containsApplicationPreference(String AppName) {
		return m_appPreferences.containsKey(AppName);
	}

	/** Clears the value of the key in the application's preferences, if it has them */
	public void clearAppPreference(String AppName, String key) {
		ApplicationPreference appPref = (ApplicationPreference)m_appPreferences.get(AppName);
		if (appPref != null) appPref.setPreference(key, null);
	}

	public String toString() {
		return m_appPreferences.toString();
	}
}
