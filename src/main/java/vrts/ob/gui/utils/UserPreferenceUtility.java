package vrts.ob.gui.utils;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 * The user's console preferences, kept in the current wallet.
 */
public class UserPreferenceUtility {

    /**
     * Returns null when nothing is stored under the key.
     */
    public static Object getUserPreference(String key) {
        return PreferenceManager.getPreferenceManager().getAppPreferences().getPreference(key);
    }

    public static void setUserPreference(String key, Object value) {
        PreferenceManager.getPreferenceManager().getAppPreferences().setPreference(key, value);
    }
}
