package vrts.ob.gui.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 * The console's strings. The bundle is loaded once, in the user locale of the preferences, and
 * that locale stays in force until the console is restarted.
 */
public class I18NUtility {

    private static final String BUNDLE_NAME = "vrts.ob.gui.utils.OBGUIResources";

    private static ResourceBundle m_bundle = null;
    private static Locale m_loadedLocale = null;

    private static ResourceBundle getBundle() {
        if (m_bundle == null) {
            m_loadedLocale = PreferenceManager.getPreferenceManager().getUserLocale();
            m_bundle = ResourceBundle.getBundle(BUNDLE_NAME, m_loadedLocale);
        }
        return m_bundle;
    }

    /**
     * The locale the strings were loaded for.
     */
    public static Locale getLoadedLocale() {
        getBundle();
        return m_loadedLocale;
    }

    /**
     * Returns the key itself when the bundle has no such string.
     */
    public static String getLocalString(String key) {
        try {
            return getBundle().getString(key);
        } catch (MissingResourceException e) {
            Debug.write("Missing string: " + key);
            return key;
        }
    }

    /**
     * The message under the key (e.g. a result code) for the object; the key itself when there
     * is none.
     */
    public static String lookup(String key, Object obj) {
        return getLocalString(key);
    }

    public static String getOKString() {
        return getLocalString("BTN.OK");
    }

    /**
     * The first character of the string under the key; 0 (no mnemonic) when it is empty.
     */
    public static char getMnemonic(String key) {
        String mnemonic = getLocalString(key);
        if (mnemonic.length() == 0) {
            return 0;
        }
        return mnemonic.charAt(0);
    }
}
