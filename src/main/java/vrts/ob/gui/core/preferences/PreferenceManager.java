package vrts.ob.gui.core.preferences;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.UIManager;

import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;

/**
 * The console's preferences: they are kept in the "veaCommon" application preference of the
 * current wallet. Also hands out the colours and font the console's screens use, and the
 * preferences dialog.
 */
public class PreferenceManager {

    private static PreferenceManager m_instance;

    private PreferencesDialog m_dialog;

    private PreferenceManager() {
    }

    public static PreferenceManager getPreferenceManager() {
        if (m_instance == null) {
            m_instance = new PreferenceManager();
        }
        return m_instance;
    }

    /**
     * The preferences of the current wallet.
     */
    public ApplicationPreference getAppPreferences() {
        return WalletManager.getWalletManager().getCurrentWallet()
                .getApplicationPreference(WalletManager.VEACOMMON_APP_PREF);
    }

    /**
     * The locale chosen on the Language page; the default locale when none was chosen or no
     * wallet is loaded yet.
     */
    public Locale getUserLocale() {
        Wallet wallet = WalletManager.getWalletManager().getCurrentWallet();
        if (wallet != null) {
            String locale = (String) getAppPreferences().getPreference(LanguageSettings.USER_DEFAULT_LOCALE);
            if (locale != null && locale.length() > 0) {
                return LanguageSettings.createLocaleObject(locale);
            }
        }
        return Locale.getDefault();
    }

    public void setUserLocale(Locale locale) {
        getAppPreferences().setPreference(LanguageSettings.USER_DEFAULT_LOCALE, locale.toString());
    }

    /**
     * Writes the wallets, and with them the preferences, to disk.
     */
    public void savePreferences() {
        WalletManager.getWalletManager().saveWalletInfo();
    }

    public Font getSystemFont() {
        return UIManager.getFont("Label.font");
    }

    public Color getForegroundColor() {
        return UIManager.getColor("Label.foreground");
    }

    public Color getBackgroundColor() {
        return UIManager.getColor("Panel.background");
    }

    public Color getSelectionColor() {
        return UIManager.getColor("Table.selectionBackground");
    }

    public Color getSelectionForeground() {
        return UIManager.getColor("Table.selectionForeground");
    }

    public Color getViewColor() {
        return UIManager.getColor("Table.background");
    }

    /**
     * The preferences dialog of the main frame, with the Language and Extensions pages; made on
     * first use.
     */
    public JDialog getPreferenceDialog() {
        if (m_dialog == null) {
            Vector pages = new Vector();
            pages.add(new LanguageSettings());
            pages.add(LocalStore.getInstance());
            m_dialog = new PreferencesDialog(Environment.getParentFrame(), pages);
        }
        return m_dialog;
    }
}
