package vrts.ob.gui;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.rules.TemporaryFolder;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.MainFrame;
import vrts.ob.gui.core.preferences.PreferencesDialog;
import vrts.ob.gui.isis.ISISTreeNode;

/**
 * What the tests of the console's windows share: a local store in a new home, the main window,
 * and finding, clicking and waiting for what it shows.
 */
public class GuiTestSupport {

    protected static String m_oldHome;
    protected static MainFrame m_frame;

    /** user.home in a new folder, with the local store's folders and the default wallets */
    protected static void newHome(TemporaryFolder tmp) throws Exception {
        m_oldHome = System.getProperty("user.home");
        File home = tmp.newFolder("home");
        System.setProperty("user.home", home.getPath());
        LocalStoreEnvironment.extensionStoreDir = new File(home, "extensions").getPath();
        LocalStoreEnvironment.msgCatalogStoreDir = new File(home, "msgCatalogs").getPath();
        WalletManager.getWalletManager()._createDefaultWallets();
    }

    /** the main window shown, then the job given (if any), on the event thread */
    protected static void showMainFrame(final Runnable then) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                m_frame = new MainFrame();
                FrameManager.getInstance().addFrame(m_frame);
                m_frame.setVisible(true);
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    /** nothing of the class stays open for the next one in the JVM */
    protected static void closeAll() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        System.setProperty("user.home", m_oldHome);
    }

    protected static JMenu menu(String name) {
        for (int i = 0; i < m_frame.getJMenuBar().getMenuCount(); i++) {
            if (name.equals(m_frame.getJMenuBar().getMenu(i).getName())) {
                return m_frame.getJMenuBar().getMenu(i);
            }
        }
        return null;
    }

    protected static ISISTreeNode root() {
        return (ISISTreeNode) Environment.getCurrentSkinObject().getTreeModel().getRoot();
    }

    protected static ISISTreeNode host() {
        return (ISISTreeNode) root().getChildAt(0);
    }

    protected static void select(final ISISTreeNode node) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                m_frame.getTree().setSelectionPath(new TreePath(node.getPath()));
            }
        });
    }

    protected static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /**
     * the newest showing dialog of the type, holding a component of the class (if given); a plain
     * JDialog is not the Preferences dialog it was opened from
     */
    protected static JDialog waitForDialog(Class type, Class holding) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            flush();
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--) {
                if (type.isInstance(windows[i]) && windows[i].isShowing()
                        && !(type == JDialog.class && windows[i] instanceof PreferencesDialog)
                        && (holding == null || find((Container) windows[i], holding) != null)) {
                    settle();
                    return (JDialog) windows[i];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    /** lets a dialog's own "shown" event pass first: it resets an option pane's value */
    protected static void settle() throws Exception {
        Thread.sleep(200);
        flush();
    }

    /** the option pane of the newest dialog showing one */
    protected static JOptionPane pane() throws Exception {
        return (JOptionPane) find(waitForDialog(JDialog.class, JOptionPane.class), JOptionPane.class);
    }

    protected static void answer(JOptionPane pane, int option) throws Exception {
        pane.setValue(new Integer(option));
        flush();
    }

    /** clicks on the event thread; without wait, a dialog it opens does not keep the test waiting */
    protected static void click(final AbstractButton b, boolean wait) throws Exception {
        assertNotNull(b);
        Runnable click = new Runnable() {
            public void run() {
                b.doClick();
            }
        };
        if (wait) {
            SwingUtilities.invokeAndWait(click);
        } else {
            SwingUtilities.invokeLater(click);
        }
    }

    protected static void click(Container c, String text, boolean wait) throws Exception {
        click((AbstractButton) find(c, AbstractButton.class, text), wait);
    }

    /** the first component of the type (for a text field, not a password field) */
    protected static Component find(Container c, Class type) {
        Vector found = all(c, type);
        for (int i = 0; i < found.size(); i++) {
            if (!(type == JTextField.class && found.elementAt(i) instanceof JPasswordField)) {
                return (Component) found.elementAt(i);
            }
        }
        return null;
    }

    /** the first label or button of the type showing the text */
    protected static Component find(Container c, Class type, String text) {
        Vector found = all(c, type);
        for (int i = 0; i < found.size(); i++) {
            Object o = found.elementAt(i);
            if (text.equals(o instanceof JLabel ? ((JLabel) o).getText() : ((AbstractButton) o).getText())) {
                return (Component) o;
            }
        }
        return null;
    }

    protected static Vector all(Container c, Class type) {
        Vector found = new Vector();
        Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                found.addElement(children[i]);
            }
            if (children[i] instanceof Container) {
                found.addAll(all((Container) children[i], type));
            }
        }
        return found;
    }
}
