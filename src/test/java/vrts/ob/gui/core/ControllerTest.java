/*
 * Checks the console's start and exit from outside, one child java process per test, because the
 * console ends its JVM when it exits. runConsole starts Child with its own user.home and
 * user.name, reads everything the child prints until the stream ends, then checks the exit status.
 * Child's watcher thread prints a marker for each window it handles (MAIN, DIALOG with the
 * message, PROMPT), and the tests assert on those markers. The home folder decides the path the
 * start takes: an empty folder lets the local store be built, while a plain file makes its
 * creation fail. With the user name a!b the tests expect the download folder prompt to appear
 * twice.
 */
package vrts.ob.gui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.gui.GuiTestSupport;
import vrts.ob.gui.core.frame.MainFrame;

/**
 * Start and exit of the console. Each test starts the console in a JVM of its own, because the
 * console ends its JVM; a watcher thread in that JVM plays the user.
 */
public class ControllerTest extends GuiTestSupport {

    /**
     * Per-test rule: each test gets its own home folder and its own answer file.
     */
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    @Test
    public void startWithFreshHomeCreatesLocalStoreAndShowsMainWindowUntilExit() throws Exception {
        File home = m_tmp.newFolder("home");
        // Status 0 is expected: the watcher exits the console through its menu once MAIN is
        // printed.
        String out = runConsole(home.getPath(), "user", 0);
        assertTrue(out, out.contains("MAIN"));
        // The local store is the folder .VRTSob under the home folder given to the child.
        File store = new File(home, ".VRTSob");
        assertTrue(new File(store, "log").isDirectory());
        assertTrue(new File(store, "msgCatalogs").isDirectory());
        assertTrue(new File(store, "wallets/veaWallet.wallet").isFile());
    }

    @Test
    public void localStoreThatCannotBeCreatedIsReportedAndEndsWithStatus4() throws Exception {
        // A plain file used as home, so no folder can be created beneath it.
        File home = m_tmp.newFile("not-a-folder");
        // Status 4 is expected, after the error dialog that the watcher answers with OK.
        String out = runConsole(home.getPath(), "user", 4);
        assertTrue(out, out.contains("DIALOG The folder .VRTSob of the local store cannot be created."));
        assertFalse(out, out.contains("MAIN"));
    }

    @Test
    public void downloadFolderPromptRefusesNonFolderAndCancelEndsConsole() throws Exception {
        File home = m_tmp.newFolder("home");
        // With user a!b the child still exits with status 0, because Cancel at the prompt ends the
        // console normally.
        String out = runConsole(home.getPath(), "a!b", 0);
        // the first answer (a file, not a folder) brings the prompt back; Cancel ends the console
        assertEquals(out, 2, out.split("PROMPT").length - 1);
        // The main window must never appear when the prompt is cancelled.
        assertFalse(out, out.contains("MAIN"));
    }

    /**
     * Starts Child in a new JVM and returns all it printed, failing unless it ends within 60 s of
     * the stream closing with status expectedStatus.
     */
    private String runConsole(String home, String user, int expectedStatus) throws Exception {
        // Same java executable and class path as the test JVM; the broadcast address is passed
        // through, defaulting to 127.0.0.1. Child's single argument is a new empty file, which the
        // download folder prompt must refuse because it is not a folder.
        ProcessBuilder pb = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Duser.name=" + user,
                "-Dvrts.ob.ci.broadcast.address=" + System.getProperty("vrts.ob.ci.broadcast.address", "127.0.0.1"),
                "-cp", System.getProperty("java.class.path"), Child.class.getName(),
                m_tmp.newFile().getPath());
        // Standard error joins standard output, so the one read loop drains both and the child
        // cannot block on a full pipe.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        StringBuffer out = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Reads until end of stream, which comes when the child closes its output, normally when
        // it exits.
        for (String line; (line = in.readLine()) != null;) {
            out.append(line).append('\n');
        }
        // Fails if the child is still running after 60 s.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // The output is the failure message, so a wrong status shows what the child printed.
        assertEquals(out.toString(), expectedStatus, p.exitValue());
        return out.toString();
    }

    /**
     * Runs the console; answers the download folder prompt first with the file given as
     * argument, then with Cancel; closes error dialogs; chooses File > Exit in the main window.
     */
    public static class Child {
        public static void main(final String[] args) throws Exception {
            // Polls every 100 ms over all windows and answers the first unanswered one it finds,
            // acting as the user.
            Thread watcher = new Thread() {
                public void run() {
                    // Number of download folder prompts answered so far.
                    int prompts = 0;
                    while (true) {
                        Window[] windows = Window.getWindows();
                        for (int i = 0; i < windows.length; i++) {
                            // Windows that are hidden or already disposed stay in getWindows and
                            // are skipped.
                            if (!windows[i].isShowing()) {
                                continue;
                            }
                            // Once the main window shows, its File menu item 3 is clicked on the
                            // event thread and the watcher stops, since exiting ends the JVM.
                            if (windows[i] instanceof MainFrame) {
                                System.out.println("MAIN");
                                JMenuBar bar = ((MainFrame) windows[i]).getJMenuBar();
                                // Component 0 of the menu bar is the File menu.
                                final JMenu file = (JMenu) bar.getComponent(0);
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        file.getItem(3).doClick();
                                    }
                                });
                                return;
                            }
                            if (windows[i] instanceof JDialog) {
                                // If settle throws, the watcher stops and answers nothing more.
                                try {
                                    settle();
                                } catch (Exception e) {
                                    return;
                                }
                                JOptionPane pane = (JOptionPane) find(windows[i], JOptionPane.class);
                                // Skips dialogs without an option pane and ones whose value is
                                // already set, so a dialog still closing is not answered twice.
                                if (pane == null || pane.getValue() != JOptionPane.UNINITIALIZED_VALUE) {
                                    continue;
                                }
                                // A String message is printed as an error dialog and confirmed;
                                // any other message is treated as the folder prompt with its text
                                // field.
                                if (pane.getMessage() instanceof String) {
                                    System.out.println("DIALOG " + pane.getMessage());
                                    pane.setValue(new Integer(JOptionPane.OK_OPTION));
                                } else {
                                    System.out.println("PROMPT");
                                    ((JTextField) find(pane, JTextField.class)).setText(args[0]);
                                    // prompts++ == 0 holds only for the first prompt: the first
                                    // answer is OK with the file, every later one is Cancel.
                                    pane.setValue(new Integer(prompts++ == 0
                                            ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION));
                                }
                            }
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            // Daemon, so the watcher never keeps the JVM alive once the console has finished.
            watcher.setDaemon(true);
            watcher.start();
            // The console runs on the main thread with no arguments while the watcher drives it.
            Controller.main(new String[0]);
        }
    }
}
