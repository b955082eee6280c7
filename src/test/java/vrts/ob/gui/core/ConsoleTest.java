/*
 * Drives the running console's main window from JUnit the way a user would, through the Help and
 * Tools menus, and checks the About box, the Preferences pages, the wallet and the user
 * preferences. One console is started for the whole class in a fresh home folder, so every test
 * shares the same main window, wallet and preferences. For that reason each test hides, disposes
 * or closes with OK every dialog it opens, so none is left showing for the next test. The JVM's
 * default locale is saved before the start and put back after everything is closed, because the
 * language test changes it.
 */
package vrts.ob.gui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.GuiTestSupport;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.preferences.LanguageSettings;
import vrts.ob.gui.core.preferences.LocalStore;
import vrts.ob.gui.core.preferences.PreferencesDialog;
import vrts.ob.gui.help.AboutHelpDialog;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * The main window's About box, Preferences dialog and Help, used through its menus as a user
 * does.
 */
public class ConsoleTest extends GuiTestSupport {

    /**
     * Default locale of the JVM before the console starts, restored in stopConsole after the
     * language test has replaced it.
     */
    private static Locale m_oldLocale;
    /**
     * Class-level rule: the home folder is made once for the class and kept until after
     * stopConsole has run.
     */
    @ClassRule
    public static TemporaryFolder m_tmp = new TemporaryFolder();

    @BeforeClass
    public static void startConsole() throws Exception {
        // Read first, before newHome and the main window can touch the locale, so the value
        // restored is the JVM's own.
        m_oldLocale = Locale.getDefault();
        // the start's steps after the local store: default wallet, strings, main window
        newHome(m_tmp);
        I18NUtility.getLoadedLocale();
        showMainFrame(null);
    }

    @AfterClass
    public static void stopConsole() {
        // Windows are closed before the locale is put back, so nothing left open reacts to the
        // restored default.
        closeAll();
        Locale.setDefault(m_oldLocale);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        // Item 0 of the Help menu opens the About box.
        clickMenu("HELP_MENU", 0);
        AboutHelpDialog about = (AboutHelpDialog) waitForDialog(AboutHelpDialog.class, null);
        // The expected label is built from the version id the build reports, so the test holds for
        // any version.
        assertNotNull(find(about, JLabel.class, "Version " + CommonEnvironment.getVersionId()));
        // Hidden rather than disposed, so the next test finds no About box showing.
        about.setVisible(false);
    }

    @Test
    public void aboutKeepsAppendedMessagesWhenAnotherFrameAsksForIt() throws Exception {
        // Both calls run on the event thread and finish before the menu is clicked, so the second
        // frame's request happens after the message is set.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AboutHelpDialog.getInstance(m_frame).setThirdPartyCopyrightMessage("Part A");
                // the About box first asked for by a second frame
                AboutHelpDialog.getInstance(new OtherFrame());
            }
        });
        // The main window's Help menu must still show the message set through the main frame's
        // instance, although another frame asked for the About box after that.
        clickMenu("HELP_MENU", 0);
        AboutHelpDialog about = (AboutHelpDialog) waitForDialog(AboutHelpDialog.class, null);
        assertTrue(((JTextArea) find(about, JTextArea.class)).getText().contains("Part A"));
        about.setVisible(false);
    }

    /**
     * Smallest IFrame that can request the About box; it is never shown.
     */
    private static class OtherFrame extends JFrame implements IFrame {
        public String getID() {
            return "OtherFrame";
        }
    }

    @Test
    public void localeChosenOnLanguagePageIsStoredInWalletOnOk() throws Exception {
        // the JVM's locale differs from the one the console runs in
        Locale.setDefault(Locale.GERMANY.equals(Environment.getCurrentLocale()) ? Locale.FRANCE : Locale.GERMANY);
        // Tab 0 is the language page; helpShowsTheTopicOfThePageShown checks that its help topic
        // is Language.Tab.
        PreferencesDialog dlg = openPreferences(0);
        final JList list = (JList) find(dlg, JList.class);
        // The entry is named in the console's current locale, not in the JVM default just changed,
        // so it matches the text the list shows.
        final String japanese = Locale.JAPAN.getDisplayName(Environment.getCurrentLocale());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // False: select the entry without scrolling the list to it.
                list.setSelectedValue(japanese, false);
            }
        });
        click(dlg, I18NUtility.getOKString(), true);
        assertFalse(dlg.isVisible());
        // On OK the choice is written as the string ja_JP under the veaCommon preferences of the
        // current wallet.
        assertEquals("ja_JP", WalletManager.getWalletManager().getCurrentWallet()
                .getApplicationPreference("veaCommon").getPreference(LanguageSettings.USER_DEFAULT_LOCALE));
        // the page shows the new current locale selected
        assertEquals(japanese, list.getSelectedValue());
    }

    @Test
    public void extensionsPageDeletesExtensionsNowAndResetsEveryPage() throws Exception {
        // The extension store folder of the local store created by newHome.
        File extensions = new File(LocalStoreEnvironment.extensionStoreDir);
        // A jar in a nested folder, so the delete has to empty subfolders as well.
        new File(extensions, "ext1/lib").mkdirs();
        new File(extensions, "ext1/lib/a.jar").createNewFile();
        PreferencesDialog dlg = openPreferences(1);
        click(dlg, I18NUtility.getLocalString("BTN.DELETE_EXTENSIONS_NOW"), true);
        // The store folder itself remains; only its contents are removed.
        assertTrue(extensions.isDirectory());
        assertEquals(0, extensions.list().length);

        // The check box found on the extensions page is taken as the delete-on-exit option.
        JCheckBox onExit = (JCheckBox) find(dlg, JCheckBox.class);
        // Set directly, so the reset that follows has a true value to clear.
        UserPreferenceUtility.setUserPreference(LocalStore.preferenceExtKey, Boolean.TRUE);
        onExit.setSelected(true);
        click(dlg, I18NUtility.getLocalString("BTN.PREFERENCES"), false);
        JDialog confirm = waitForDialog(JDialog.class, null);
        ((JOptionPane) find(confirm, JOptionPane.class)).setValue(new Integer(JOptionPane.YES_OPTION));
        // Polls every 100 ms, at most 100 times (about 10 s), until setting YES has closed the
        // confirmation.
        for (int tries = 0; tries < 100 && confirm.isShowing(); tries++) {
            Thread.sleep(100);
        }
        flush();
        // After the reset, SYSTEM_DEFAULTS reads true, the extension key reads false and the check
        // box shows the cleared value.
        assertEquals(Boolean.TRUE, UserPreferenceUtility.getUserPreference(LocalStore.SYSTEM_DEFAULTS));
        assertEquals(Boolean.FALSE, UserPreferenceUtility.getUserPreference(LocalStore.preferenceExtKey));
        assertFalse(onExit.isSelected());
        click(dlg, I18NUtility.getOKString(), true);
    }

    @Test
    public void helpShowsTheTopicOfThePageShown() throws Exception {
        PreferencesDialog dlg = openPreferences(0);
        click(dlg, I18NUtility.getLocalString("BTN.HELP"), true);
        JDialog help = waitForDialog(JDialog.class, null);
        // The help dialog names the topic of the page shown, here page 0.
        assertNotNull(find(help, JLabel.class, "Help topic: Language.Tab"));
        // Disposed before asking again, so the next waitForDialog finds the new help dialog and
        // not this one.
        help.dispose();
        flush();
        // Page 1 is selected directly; the second topic must follow the page, not the first
        // request.
        dlg.getPreferencePane().setSelectedIndex(1);
        click(dlg, I18NUtility.getLocalString("BTN.HELP"), true);
        help = waitForDialog(JDialog.class, null);
        assertNotNull(find(help, JLabel.class, "Help topic: Advanced.Tab"));
        help.dispose();
        click(dlg, I18NUtility.getOKString(), true);
    }

    /**
     * Clicks item number item of the named menu in the main window.
     */
    private static void clickMenu(String menuName, int item) throws Exception {
        click(menu(menuName).getItem(item), false);
    }

    /**
     * Item 0 of the Tools menu opens Preferences; the requested page is then selected before the
     * dialog is returned.
     */
    private static PreferencesDialog openPreferences(int tab) throws Exception {
        clickMenu("TOOLS_MENU", 0);
        PreferencesDialog dlg = (PreferencesDialog) waitForDialog(PreferencesDialog.class, null);
        dlg.getPreferencePane().setSelectedIndex(tab);
        return dlg;
    }
}
