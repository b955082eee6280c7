/*
 * Tests connecting the main window to an agent started by AgentTestSupport, browsing its objects,
 * using the property sheet and menus, and disconnecting, all through the menus as a user would;
 * then the connect dialog's error paths and a second agent reached on the default port. One agent,
 * one home folder holding a saved identity and one main window serve the whole class. The tests
 * depend on one another, so they run in name order: a_ connects, b0_ to c_ use that connection, d_
 * disconnects, and e0_ onward start with no connection. In ASCII '0' sorts before '_', so b0_ runs
 * before b_ and e0_ before e_. The skin, the windows and the agent are shut down in stop so the
 * next class in the same JVM starts clean.
 */
package vrts.ob.gui.isis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import vrts.ob.ci.agent.AgentStandIn;
import vrts.ob.ci.agent.AgentTestSupport;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.GuiTestSupport;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.connection.ConnectionHandler;
import vrts.ob.gui.isis.connection.ConnectionUtility;
import vrts.ob.gui.isis.connection.IdentitySelectorDialog;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Connect, browse, properties, menus and disconnect of the main window against the agent
 * stand-in, used through the menus as a user does; then the connect dialog's error paths.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectBrowseTest extends GuiTestSupport {

    /**
     * Class-level rule: one home folder for every test in the class.
     */
    @ClassRule
    public static TemporaryFolder m_tmp = new TemporaryFolder();
    /**
     * Agent shared by every test, shut down in stop.
     */
    private static AgentStandIn m_agent;
    /**
     * host:port of that agent, as typed into the connect prompt.
     */
    private static String m_server;

    @BeforeClass
    public static void start() throws Exception {
        // the agent's store lists the client extensions and a user of the test
        m_agent = AgentTestSupport.start(0, new File("stubs/data/agent-store.txt"));
        // Started with port 0; the port actually in use is read back with getPort.
        m_server = "127.0.0.1:" + m_agent.getPort();

        newHome(m_tmp);
        // Saved with its password in the fresh wallet, so the identity dialog offers testuser and
        // connect only has to type the password.
        UDPIdentity identity = new UDPIdentity("tester", "testuser", "", "<password>");
        identity.setSavePasswordFlag(true);
        IdentityUtility.saveIdentity(WalletManager.getWalletManager().getCurrentWallet(), identity, true);
        showMainFrame(null);
    }

    @AfterClass
    public static void stop() throws Exception {
        // nothing of this class stays open for the next one in the JVM
        Environment.getCurrentSkinObject().shutdown();
        closeAll();
        m_agent.shutdown();
    }

    @Test
    public void a_connectWithSavedIdentityShowsHostObjectsInTreeAndTable() throws Exception {
        // Leaves one connected host under the tree's root for the tests that follow.
        connect("<password>");
        // the host shows in the tree without a click
        flush();
        // Row 0 is expanded without any click.
        assertTrue(m_frame.getTree().isExpanded(0));
        // The host has one child, Queries, from the agent's store.
        assertEquals(1, host().getChildCount());
        assertEquals("Queries", host().getChildAt(0).toString());
        select(host());
        JTabbedPane tabs = m_frame.getViewTabs();
        assertEquals(ISISUtility.getLocalString("TAB.TABLE"), tabs.getTitleAt(0));
        // Tab 0 holds a table inside a scroll pane; its model lists the children of the selected
        // node.
        ISISTableModel model = (ISISTableModel) ((javax.swing.JTable) ((javax.swing.JScrollPane) tabs.getComponentAt(0))
                .getViewport().getView()).getModel();
        // One row for the host's one child.
        assertEquals(1, model.getRowCount());
        assertEquals("Queries", model.getValueAt(0, 0));
    }

    @Test
    public void b0_agentChangeShowsInTreeAndTableOfSelectedNode() throws Exception {
        ISISTreeNode queries = (ISISTreeNode) host().getChildAt(0);
        select(queries);
        // Count before the change; the new query reaches the tree later, not during callDispatch.
        int before = queries.getChildCount();
        // a query saved on the agent, as Search saves it
        ISISOperation op = new ISISOperation(0, 1000);
        // The operation targets the connected host object.
        op.setOperationValue("ObjectId", host().getDataObject().getId());
        op.setOperationValue("InterfaceId", new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}"));
        PropertySet in = new PropertySet();
        // Flat key and value pairs; the loop steps by 2, so values[i] is a key and values[i + 1]
        // its value.
        String[] values = { "Name", "newquery", "querystring", "type \"vrts:isis:harness:type2\"" };
        for (int i = 0; i < values.length; i += 2) {
            Property p = new Property();
            p.setKey(values[i]);
            p.setPropertyType(7);
            p.setValue(new UnicodeString(values[i + 1]));
            in.insert(p);
        }
        op.setOperationValue("InputPropertySet", in);
        // Sent through the host's own data object, as the console would send it to the agent.
        host().getDataObject().callDispatch(op);
        // Polls up to 50 times 100 ms (about 5 s), flushing each time so the event thread applies
        // the change.
        for (int tries = 0; tries < 50 && queries.getChildCount() == before; tries++) {
            Thread.sleep(100);
            flush();
        }
        // Both the tree node and the table of the selected node must show exactly one more entry.
        assertEquals(before + 1, queries.getChildCount());
        assertEquals(before + 1, ((javax.swing.JTable) ((javax.swing.JScrollPane) m_frame.getViewTabs().getComponentAt(0))
                .getViewport().getView()).getRowCount());
    }

    @Test
    public void b_extensionsFillMenusAndToolBarForSystemObject() throws Exception {
        select(host());
        JMenu actions = menu("ACTION_MENU");
        assertNotNull(item(actions, ISISUtility.getLocalString("ACTION.PROPERTIES")));
        assertNotNull(item(actions, ISISUtility.getLocalString("ACTION.IMPLICITDISCONNECT")));
        // Search's entry from its action handler, once
        JMenu tools = menu("TOOLS_MENU");
        // Three entries in all; a second Search entry from its action handler would make four.
        assertEquals(3, tools.getMenuComponentCount());
        assertTrue(m_frame.createPopupMenu().getComponentCount() >= 3);
        // Refresh is enabled while a host is selected.
        assertTrue(Environment.getCurrentSkinObject().m_refreshAction.isEnabled());
    }

    @Test
    public void c_propertySheetHoldsTheIsisPages() throws Exception {
        select(host());
        // Properties is chosen from the Action menu while the host is selected.
        click(item(menu("ACTION_MENU"), ISISUtility.getLocalString("ACTION.PROPERTIES")), false);
        JDialog sheet = waitForDialog(PropertySheetDialog.class, null);
        JTabbedPane pages = (JTabbedPane) find(sheet, JTabbedPane.class);
        // Exactly two pages, System and Connected users, with the first one selected.
        assertEquals(2, pages.getTabCount());
        assertEquals(ISISUtility.getLocalString("TAB.SYSTEM"), pages.getTitleAt(0));
        assertEquals(ISISUtility.getLocalString("TAB.CONNECTED_USERS"), pages.getTitleAt(1));
        assertEquals(0, pages.getSelectedIndex());
        // Disposed so no sheet remains for the disconnect test.
        sheet.dispose();
    }

    @Test
    public void d_disconnectRemovesHostAndDisablesActions() throws Exception {
        select(host());
        // Disconnect from the File menu acts on the selected host.
        click(item(menu("FILE_MENU"), I18NUtility.getLocalString("MENU.DISCONNECT")), false);
        // Polls up to about 5 s for the host to leave the tree.
        for (int tries = 0; tries < 50 && root().getChildCount() > 0; tries++) {
            Thread.sleep(100);
        }
        // the event thread ends the disconnect: the actions follow the tree
        flush();
        assertEquals(0, root().getChildCount());
        ISISSkin skin = Environment.getCurrentSkinObject();
        // With no connection left, Disconnect, Refresh and Rescan are all disabled.
        assertTrue(skin.m_activeConnections.isEmpty());
        assertFalse(skin.m_disconnectAction.isEnabled());
        assertFalse(skin.m_refreshAction.isEnabled());
        assertFalse(skin.m_rescanAction.isEnabled());
        // the table no longer lists the host, and the tool bar is laid out again without its buttons
        flush();
        // A valid tool bar has been laid out again after its buttons went.
        assertTrue(find(m_frame, JToolBar.class).isValid());
        assertEquals(0, ((javax.swing.JTable) ((javax.swing.JScrollPane) m_frame.getViewTabs().getComponentAt(0))
                .getViewport().getView()).getRowCount());
    }

    @Test
    public void e0_savePasswordClickedAndConfirmedStaysTicked() throws Exception {
        // No connection here; the dialog opens for the first agent again.
        IdentitySelectorDialog dlg = openIdentityDialog(m_server);
        JCheckBox save = (JCheckBox) find(dlg, JCheckBox.class, ConnectionUtility.getLocalString("CHK.SAVE_PSWD"));
        // Starts unticked even though the saved identity keeps its password.
        assertFalse(save.isSelected());
        // a mouse click: pressed, released, clicked
        final JCheckBox box = save;
        // invokeLater, so the test thread stays free to answer the confirmation that the click
        // brings up while the event thread waits in it.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
                for (int i = 0; i < ids.length; i++) {
                    // Left button at (5, 5) with a click count of 1.
                    box.dispatchEvent(new MouseEvent(box, ids[i], System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                }
            }
        });
        // Yes confirms saving the password.
        answer(pane(), JOptionPane.YES_OPTION);
        settle();
        // After Yes the box stays ticked and the set-default option becomes available.
        assertTrue(save.isSelected());
        assertTrue(find(dlg, JCheckBox.class, ConnectionUtility.getLocalString("CHK.SET_DEFAULT")).isEnabled());
        // Cancel, so nothing is connected or saved.
        click(dlg, I18NUtility.getLocalString("BTN.CANCEL"), true);
    }

    @Test
    public void e_connectErrorsAreShown() throws Exception {
        // empty user name: the dialog stays open
        IdentitySelectorDialog dlg = openIdentityDialog(m_server);
        // Spaces only count as no user name.
        setUser(dlg, "  ");
        click(dlg, I18NUtility.getOKString(), false);
        // The message is confirmed, and the dialog must still be open afterwards.
        assertMessage(I18NUtility.getLocalString("STRING.PICK_IDENTITY"));
        assertTrue(dlg.isShowing());
        click(dlg, I18NUtility.getLocalString("BTN.CANCEL"), true);

        // wrong password, unknown host
        connectExpectingError(m_server, "testuser", "wrong");
        // The .invalid top-level domain is reserved and never resolves, so the host cannot be
        // reached.
        connectExpectingError("nosuchhost.invalid", "testuser", "<password>");

        // DOMAIN\\user with more than one separator, typed for a host that offers no domains
        dlg = openIdentityDialog("nosuchhost.invalid");
        setUser(dlg, "A\\B\\C");
        click(dlg, I18NUtility.getOKString(), false);
        // The test expects the separator message first, then the connect error for the host, and
        // no host added.
        assertMessage(ISISUtility.getLocalString("ERRMSG.CONNECTDLG2"));
        assertConnectError("nosuchhost.invalid");
    }

    /**
     * Runs last, after every earlier test has ended with no connection.
     */
    @Test
    public void f_centralServerShowsItsOwnHostAgentOnly() throws Exception {
        // on the default port: the host agents are filtered for a server named without a port
        AgentStandIn central = AgentTestSupport.start(2148, new File("stubs/data/agent-central.txt"));
        // Connects directly with a ConnectionHandler instead of the dialog, naming the server
        // without a port.
        UDPIdentity identity = new UDPIdentity("tester", "testuser", "", "<password>");
        final ConnectionHandler handler = new ConnectionHandler("localhost", identity);
        handler.connect();
        try {
            javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Added on the event thread, as the tree it changes belongs to that thread.
                    Environment.getCurrentSkinObject().addConnection(handler);
                }
            });
            flush();
            assertEquals(1, host().getChildCount());
            ISISTreeNode hostAgent = (ISISTreeNode) host().getChildAt(0);
            // The one host agent shown is the one whose HostGuid is roothost; any other host agent
            // of that store has been filtered out.
            assertEquals("roothost", hostAgent.getDataObject().getProperty("HostGuid").getValue().toString());
        } finally {
            // Runs even if an assertion fails, so the connection and the second agent are ended
            // before the class finishes.
            Environment.getCurrentSkinObject().disconnect(handler);
            central.shutdown();
        }
    }

    /**
     * Opens the dialog for server, types the user and password, clicks OK and expects the connect
     * error.
     */
    private void connectExpectingError(String server, String user, String password) throws Exception {
        IdentitySelectorDialog dlg = openIdentityDialog(server);
        setUser(dlg, user);
        ((JPasswordField) find(dlg, JPasswordField.class)).setText(password);
        click(dlg, I18NUtility.getOKString(), false);
        assertConnectError(server);
    }

    /**
     * The message must begin with ERRMSG.CONNECT formatted with the server name; after OK no host
     * may be in the tree.
     */
    private void assertConnectError(String server) throws Exception {
        JOptionPane pane = pane();
        assertTrue(String.valueOf(pane.getMessage()).startsWith(
                java.text.MessageFormat.format(I18NUtility.getLocalString("ERRMSG.CONNECT"), new Object[] { server })));
        answer(pane, JOptionPane.OK_OPTION);
        assertEquals(0, root().getChildCount());
    }

    /**
     * Connects to the shared agent and waits until its host is in the tree.
     */
    private static void connect(String password) throws Exception {
        IdentitySelectorDialog dlg = openIdentityDialog(m_server);
        // the default identity is filled in
        JTextField user = (JTextField) find(dlg, JTextField.class);
        // testuser is filled in from the identity saved in start.
        assertEquals("testuser", user.getText());
        // the agent's authentication domain is offered and chosen for the log-on
        assertEquals("localhost", ((JComboBox) find(dlg, JComboBox.class)).getSelectedItem());
        ((JPasswordField) find(dlg, JPasswordField.class)).setText(password);
        // False, as for every click here after which a window is still to be answered or checked.
        click(dlg, I18NUtility.getOKString(), false);
        // Polls up to 100 times 100 ms (about 10 s) for the host to appear.
        for (int tries = 0; tries < 100 && root().getChildCount() == 0; tries++) {
            Thread.sleep(100);
        }
        assertEquals(1, root().getChildCount());
    }

    /** File > Connect, the host typed in the prompt */
    private static IdentitySelectorDialog openIdentityDialog(String server) throws Exception {
        // File > Connect opens a prompt whose editable combo box takes the host.
        click(item(menu("FILE_MENU"), I18NUtility.getLocalString("MENU.CONNECT")), false);
        JOptionPane prompt = pane();
        ((JComboBox) find(prompt, JComboBox.class)).getEditor().setItem(server);
        // Setting the value closes the prompt as if OK were pressed.
        prompt.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        return (IdentitySelectorDialog) waitForDialog(IdentitySelectorDialog.class, null);
    }

    /**
     * Writes into the first text field of the dialog, the user name.
     */
    private static void setUser(IdentitySelectorDialog dlg, String text) {
        ((JTextField) find(dlg, JTextField.class)).setText(text);
    }

    /**
     * Expects a message pane with exactly text and confirms it with OK.
     */
    private static void assertMessage(String text) throws Exception {
        JOptionPane pane = pane();
        assertEquals(text, pane.getMessage());
        answer(pane, JOptionPane.OK_OPTION);
    }

    /**
     * Menu item of menu whose text is text.
     */
    private static JMenuItem item(JMenu menu, String text) {
        return (JMenuItem) find(menu, JMenuItem.class, text);
    }
}
