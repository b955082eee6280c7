package vrts.ob.common.preferences;

import vrts.ob.common.preferences.event.PreferenceListener;

/**
 *	The preferences of one application, kept in a wallet. Listeners hear each
 *	change of a preference.
 */
public interface ApplicationPreference {

	/** Returns the value of the preference, null if it has none */
	public Object getPreference(String key);

	/** Sets the value of the preference (null clears it) and tells the listeners */
	public void setPreference(String key, Object value);

	public void addPreferenceListener(PreferenceListener l);

	public boolean containsPreferenceListener(PreferenceListener l);
}
