package vrts.ob.gui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.MainFrame;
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
public class ConsoleTest {

    private static String m_oldHome;
    private static Locale m_oldLocale;
    private static File m_root;
    @ClassRule
    public static TemporaryFolder m_tmp = new TemporaryFolder();
    private static MainFrame m_frame;

    @BeforeClass
    public static void startConsole() throws Exception {
        m_oldHome = System.getProperty("user.home");
        m_oldLocale = Locale.getDefault();
        m_root = m_tmp.newFolder("home");
        System.setProperty("user.home", m_root.getPath());
        LocalStoreEnvironment.extensionStoreDir = new File(m_root, "extensions").getPath();
        LocalStoreEnvironment.msgCatalogStoreDir = new File(m_root, "msgCatalogs").getPath();
        // the start's steps after the local store: default wallet, strings, main window
        WalletManager.getWalletManager()._createDefaultWallets();
        I18NUtility.getLoadedLocale();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                m_frame = new MainFrame();
                FrameManager.getInstance().addFrame(m_frame);
                m_frame.setVisible(true);
            }
        });
    }

    @AfterClass
    public static void stopConsole() {
        // nothing of this class stays open for the next one in the JVM
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        System.setProperty("user.home", m_oldHome);
        Locale.setDefault(m_oldLocale);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        clickMenu("HELP_MENU", 0);
        AboutHelpDialog about = (AboutHelpDialog) waitForDialog(AboutHelpDialog.class);
        assertNotNull(findLabel(about, "Version " + CommonEnvironment.getVersionId()));
        about.setVisible(false);
    }

    @Test
    public void localeChosenOnLanguagePageIsStoredInWalletOnOk() throws Exception {
        // the JVM's locale differs from the one the console runs in
        Locale.setDefault(Locale.GERMANY.equals(Environment.getCurrentLocale()) ? Locale.FRANCE : Locale.GERMANY);
        PreferencesDialog dlg = openPreferences(0);
        final JList list = (JList) ControllerTest.find(dlg, JList.class);
        final String japanese = Locale.JAPAN.getDisplayName(Environment.getCurrentLocale());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                list.setSelectedValue(japanese, false);
            }
        });
        click(dlg, I18NUtility.getOKString());
        assertFalse(dlg.isVisible());
        assertEquals("ja_JP", WalletManager.getWalletManager().getCurrentWallet()
                .getApplicationPreference("veaCommon").getPreference(LanguageSettings.USER_DEFAULT_LOCALE));
        // the page shows the new current locale selected
        assertEquals(japanese, list.getSelectedValue());
    }

    @Test
    public void extensionsPageDeletesExtensionsNowAndResetsEveryPage() throws Exception {
        File extensions = new File(LocalStoreEnvironment.extensionStoreDir);
        new File(extensions, "ext1/lib").mkdirs();
        new File(extensions, "ext1/lib/a.jar").createNewFile();
        PreferencesDialog dlg = openPreferences(1);
        click(dlg, I18NUtility.getLocalString("BTN.DELETE_EXTENSIONS_NOW"));
        assertTrue(extensions.isDirectory());
        assertEquals(0, extensions.list().length);

        JCheckBox onExit = (JCheckBox) ControllerTest.find(dlg, JCheckBox.class);
        UserPreferenceUtility.setUserPreference(LocalStore.preferenceExtKey, Boolean.TRUE);
        onExit.setSelected(true);
        clickLater(dlg, I18NUtility.getLocalString("BTN.PREFERENCES"));
        JDialog confirm = waitForDialog(JDialog.class);
        ((JOptionPane) ControllerTest.find(confirm, JOptionPane.class)).setValue(new Integer(JOptionPane.YES_OPTION));
        waitForHidden(confirm);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        assertEquals(Boolean.TRUE, UserPreferenceUtility.getUserPreference(LocalStore.SYSTEM_DEFAULTS));
        assertEquals(Boolean.FALSE, UserPreferenceUtility.getUserPreference(LocalStore.preferenceExtKey));
        assertFalse(onExit.isSelected());
        click(dlg, I18NUtility.getOKString());
    }

    @Test
    public void helpShowsTheTopicOfThePageShown() throws Exception {
        PreferencesDialog dlg = openPreferences(0);
        click(dlg, I18NUtility.getLocalString("BTN.HELP"));
        JDialog help = waitForDialog(JDialog.class);
        assertNotNull(findLabel(help, "Help topic: Language.Tab"));
        help.dispose();
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        dlg.getPreferencePane().setSelectedIndex(1);
        click(dlg, I18NUtility.getLocalString("BTN.HELP"));
        help = waitForDialog(JDialog.class);
        assertNotNull(findLabel(help, "Help topic: Advanced.Tab"));
        help.dispose();
        click(dlg, I18NUtility.getOKString());
    }

    private static void clickMenu(String menuName, final int item) throws Exception {
        for (int i = 0; i < m_frame.getJMenuBar().getMenuCount(); i++) {
            final JMenu menu = m_frame.getJMenuBar().getMenu(i);
            if (menuName.equals(menu.getName())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        menu.getItem(item).doClick();
                    }
                });
            }
        }
    }

    private static PreferencesDialog openPreferences(int tab) throws Exception {
        clickMenu("TOOLS_MENU", 0);
        PreferencesDialog dlg = (PreferencesDialog) waitForDialog(PreferencesDialog.class);
        dlg.getPreferencePane().setSelectedIndex(tab);
        return dlg;
    }

    /** the newest showing dialog of the type, other than those already known */
    private static JDialog waitForDialog(Class type) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--) {
                if (type.isInstance(windows[i]) && windows[i].isShowing()
                        && !(type == JDialog.class && windows[i] instanceof PreferencesDialog)) {
                    // let the dialog's own "shown" event pass first: it resets an option pane's value
                    Thread.sleep(200);
                    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
                    return (JDialog) windows[i];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    private static void waitForHidden(Window w) throws Exception {
        for (int tries = 0; tries < 100 && w.isShowing(); tries++) {
            Thread.sleep(100);
        }
    }

    private static void click(Container c, final String text) throws Exception {
        final AbstractButton b = findButton(c, text);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    private static void clickLater(Container c, String text) {
        final AbstractButton b = findButton(c, text);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    private static AbstractButton findButton(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static JLabel findLabel(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())) {
                return (JLabel) child;
            }
            if (child instanceof Container) {
                JLabel l = findLabel((Container) child, text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
