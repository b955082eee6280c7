package vrts.ob.gui.core;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.MainFrame;
import vrts.ob.gui.core.integration.ExtensionPurger;
import vrts.ob.gui.core.preferences.LocalStore;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.SplashScreen;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * Starts and ends the console.
 */
public class Controller {

    /** window opened, preferences, hosts, main window */
    private static final int SPLASH_STEPS = 5;

    /**
     * milliseconds between two pings of the connected hosts, for enablePing; up to 60,000 the
     * ping keeps its own default interval
     */
    private static final int PING_INTERVAL = 60000;
    /** milliseconds to wait for the hosts' answers to the discovery */
    private static final int DISCOVERY_TIMEOUT = 2000;

    private static Controller m_controller;

    private Controller() {
    }

    public static Controller getController() {
        if (m_controller == null) {
            m_controller = new Controller();
        }
        return m_controller;
    }

    public static void main(String[] args) throws Exception {
        getController().start();
    }

    /**
     * Local store, default wallet, download folder, then the splash screen while the preferences
     * and the main window are set up; the main window is shown last.
     */
    private void start() throws Exception {
        LocalStoreEnvironment.initializeLocalStore();
        // The preferences live in the current wallet, and the download folder check already
        // reads them.
        loadDefaultWallet();
        LocalStoreEnvironment.checkUserName();

        final SplashScreen splash = SplashScreen.showSplashScreen(OBGUIImageList.OBGUI_SPLASH_SCREEN_IMG, SPLASH_STEPS);

        splash.incrementProgress("preferences");
        PreferenceManager.getPreferenceManager();
        // loads the console's strings in the user locale
        I18NUtility.getLoadedLocale();

        splash.incrementProgress("hosts");
        // hosts that answer are offered in the connect dialog (found now, then anew on the
        // discovery timer); a host whose agent stops answering the ping is shown as disconnected
        DatabaseManager.getInstance().enableHostDiscovery(DISCOVERY_TIMEOUT, true);
        DatabaseManager.getInstance().enablePing(PING_INTERVAL);

        splash.incrementProgress("main window");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MainFrame frame = new MainFrame();
                FrameManager.getInstance().addFrame(frame);
                splash.hideSplashScreen();
                frame.setVisible(true);
            }
        });
    }

    /**
     * Loads the default wallet and makes it the current one; on the first start this creates
     * the default and the system wallet.
     */
    private void loadDefaultWallet() {
        WalletManager.getWalletManager()._createDefaultWallets();
    }

    /**
     * Ends the console. The downloaded extensions and message catalogs are deleted first when
     * the Extensions page asks for it, and the wallets are saved. The connections are closed,
     * which shuts their extensions down.
     */
    public boolean shutdown(int status) {
        Environment.getCurrentSkinObject().shutdown();
        if (Boolean.TRUE.equals(UserPreferenceUtility.getUserPreference(LocalStore.preferenceExtKey))) {
            ExtensionPurger.purgeExtensionsNow();
        }
        if (Boolean.TRUE.equals(UserPreferenceUtility.getUserPreference(LocalStore.preferenceMsgKey))) {
            ExtensionPurger.purgeCatalogsNow();
        }
        PreferenceManager.getPreferenceManager().savePreferences();
        System.exit(status);
        return true;
    }
}
