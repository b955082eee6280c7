package vrts.ob.gui.isis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import vrts.ob.ci.agent.AgentStandIn;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.MainFrame;
import vrts.ob.gui.isis.connection.IdentitySelectorDialog;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Connect, browse, properties, menus and disconnect of the main window against the agent
 * stand-in, used through the menus as a user does; then the connect dialog's error paths.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectBrowseTest {

    @ClassRule
    public static TemporaryFolder m_tmp = new TemporaryFolder();
    private static String m_oldHome;
    private static AgentStandIn m_agent;
    private static String m_server;
    private static MainFrame m_frame;

    @BeforeClass
    public static void start() throws Exception {
        // the agent's store with the client extensions it lists and a user of the test
        File store = m_tmp.newFile("store.txt");
        String data = new String(Files.readAllBytes(new File("stubs/data/agent-store.txt").toPath()), "UTF-8");
        FileWriter out = new FileWriter(store);
        out.write(data + "\nuser h8user h8pw\n");
        if (data.indexOf("ISISMasterExtension") == -1) {
            out.write("object isisext VRTS_Extension sysprov\nprop EntryPoint ustring vrts.ob.gui.isis.extension.ISISMasterExtension\n"
                    + "object searchext VRTS_Extension sysprov\nprop EntryPoint ustring vrts.search.SearchEntryPoint\n");
        }
        out.close();
        m_agent = new AgentStandIn(0, store);
        new Thread(m_agent).start();
        m_server = "127.0.0.1:" + m_agent.getPort();

        m_oldHome = System.getProperty("user.home");
        File home = m_tmp.newFolder("home");
        System.setProperty("user.home", home.getPath());
        LocalStoreEnvironment.extensionStoreDir = new File(home, "extensions").getPath();
        LocalStoreEnvironment.msgCatalogStoreDir = new File(home, "msgCatalogs").getPath();
        WalletManager.getWalletManager()._createDefaultWallets();
        UDPIdentity identity = new UDPIdentity("tester", "h8user", "", "h8pw");
        identity.setSavePasswordFlag(true);
        IdentityUtility.saveIdentity(WalletManager.getWalletManager().getCurrentWallet(), identity, true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                m_frame = new MainFrame();
                FrameManager.getInstance().addFrame(m_frame);
                m_frame.setVisible(true);
            }
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        // nothing of this class stays open for the next one in the JVM
        Environment.getCurrentSkinObject().shutdown();
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        m_agent.shutdown();
        System.setProperty("user.home", m_oldHome);
    }

    @Test
    public void a_connectWithSavedIdentityShowsHostObjectsInTreeAndTable() throws Exception {
        connect("h8pw");
        ISISTreeNode host = hostNode();
        assertEquals(1, host.getChildCount());
        assertEquals("Queries", host.getChildAt(0).toString());
        select(host);
        JTabbedPane tabs = m_frame.getViewTabs();
        assertEquals(ISISUtility.getLocalString("TAB.TABLE"), tabs.getTitleAt(0));
        ISISTableModel model = (ISISTableModel) ((javax.swing.JTable) ((javax.swing.JScrollPane) tabs.getComponentAt(0))
                .getViewport().getView()).getModel();
        assertEquals(1, model.getRowCount());
        assertEquals("Queries", model.getValueAt(0, 0));
    }

    @Test
    public void b0_agentChangeShowsInTreeAndTableOfSelectedNode() throws Exception {
        ISISTreeNode queries = (ISISTreeNode) hostNode().getChildAt(0);
        select(queries);
        int before = queries.getChildCount();
        // a query saved on the agent, as Search saves it
        ISISOperation op = new ISISOperation(0, 1000);
        op.setOperationValue("ObjectId", hostNode().getDataObject().getId());
        op.setOperationValue("InterfaceId", new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}"));
        PropertySet in = new PropertySet();
        String[] values = { "Name", "h8query", "querystring", "type \"vrts:isis:harness:type2\"" };
        for (int i = 0; i < values.length; i += 2) {
            Property p = new Property();
            p.setKey(values[i]);
            p.setPropertyType(7);
            p.setValue(new UnicodeString(values[i + 1]));
            in.insert(p);
        }
        op.setOperationValue("InputPropertySet", in);
        hostNode().getDataObject().callDispatch(op);
        for (int tries = 0; tries < 50 && queries.getChildCount() == before; tries++) {
            Thread.sleep(100);
            flush();
        }
        assertEquals(before + 1, queries.getChildCount());
        assertEquals(before + 1, ((javax.swing.JTable) ((javax.swing.JScrollPane) m_frame.getViewTabs().getComponentAt(0))
                .getViewport().getView()).getRowCount());
    }

    @Test
    public void b_extensionsFillMenusAndToolBarForSystemObject() throws Exception {
        select(hostNode());
        JMenu actions = menu("ACTION_MENU");
        assertNotNull(item(actions, ISISUtility.getLocalString("ACTION.PROPERTIES")));
        assertNotNull(item(actions, ISISUtility.getLocalString("ACTION.IMPLICITDISCONNECT")));
        // Search's entry from its action handler, once
        JMenu tools = menu("TOOLS_MENU");
        assertEquals(3, tools.getMenuComponentCount());
        assertTrue(m_frame.createPopupMenu().getComponentCount() >= 3);
        assertTrue(Environment.getCurrentSkinObject().m_refreshAction.isEnabled());
    }

    @Test
    public void c_propertySheetHoldsTheIsisPages() throws Exception {
        select(hostNode());
        clickLater(item(menu("ACTION_MENU"), ISISUtility.getLocalString("ACTION.PROPERTIES")));
        JDialog sheet = waitForDialog(PropertySheetDialog.class);
        JTabbedPane pages = (JTabbedPane) find(sheet, JTabbedPane.class);
        assertEquals(2, pages.getTabCount());
        assertEquals(ISISUtility.getLocalString("TAB.SYSTEM"), pages.getTitleAt(0));
        assertEquals(ISISUtility.getLocalString("TAB.CONNECTED_USERS"), pages.getTitleAt(1));
        assertEquals(0, pages.getSelectedIndex());
        sheet.dispose();
    }

    @Test
    public void d_disconnectRemovesHostAndDisablesActions() throws Exception {
        select(hostNode());
        clickLater(item(menu("FILE_MENU"), I18NUtility.getLocalString("MENU.DISCONNECT")));
        for (int tries = 0; tries < 50 && root().getChildCount() > 0; tries++) {
            Thread.sleep(100);
        }
        assertEquals(0, root().getChildCount());
        ISISSkin skin = Environment.getCurrentSkinObject();
        assertTrue(skin.m_activeConnections.isEmpty());
        assertFalse(skin.m_disconnectAction.isEnabled());
        assertFalse(skin.m_refreshAction.isEnabled());
        assertFalse(skin.m_rescanAction.isEnabled());
        // the table no longer lists the host
        flush();
        assertEquals(0, ((javax.swing.JTable) ((javax.swing.JScrollPane) m_frame.getViewTabs().getComponentAt(0))
                .getViewport().getView()).getRowCount());
    }

    @Test
    public void e_connectErrorsAreShown() throws Exception {
        // empty user name: the dialog stays open
        IdentitySelectorDialog dlg = openIdentityDialog(m_server);
        setUser(dlg, "  ");
        click(dlg, I18NUtility.getOKString(), false);
        assertMessage(I18NUtility.getLocalString("STRING.PICK_IDENTITY"));
        assertTrue(dlg.isShowing());
        click(dlg, I18NUtility.getLocalString("BTN.CANCEL"), true);

        // wrong password, unknown host
        connectExpectingError(m_server, "h8user", "wrong");
        connectExpectingError("nosuchhost.invalid", "h8user", "h8pw");

        // DOMAIN\\user with more than one separator, typed for a host that offers no domains
        dlg = openIdentityDialog("nosuchhost.invalid");
        setUser(dlg, "A\\B\\C");
        click(dlg, I18NUtility.getOKString(), false);
        assertMessage(ISISUtility.getLocalString("ERRMSG.CONNECTDLG2"));
        assertConnectError("nosuchhost.invalid");
    }

    private void connectExpectingError(String server, String user, String password) throws Exception {
        IdentitySelectorDialog dlg = openIdentityDialog(server);
        setUser(dlg, user);
        ((JPasswordField) find(dlg, JPasswordField.class)).setText(password);
        click(dlg, I18NUtility.getOKString(), false);
        assertConnectError(server);
    }

    private void assertConnectError(String server) throws Exception {
        JOptionPane pane = (JOptionPane) find(waitForDialog(JDialog.class), JOptionPane.class);
        assertTrue(String.valueOf(pane.getMessage()).startsWith(
                java.text.MessageFormat.format(I18NUtility.getLocalString("ERRMSG.CONNECT"), new Object[] { server })));
        pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        flush();
        assertEquals(0, root().getChildCount());
    }

    private static void connect(String password) throws Exception {
        IdentitySelectorDialog dlg = openIdentityDialog(m_server);
        // the default identity is filled in
        JTextField user = (JTextField) find(dlg, JTextField.class);
        assertEquals("h8user", user.getText());
        // the agent's authentication domain is offered and chosen for the log-on
        assertEquals("localhost", ((JComboBox) find(dlg, JComboBox.class)).getSelectedItem());
        ((JPasswordField) find(dlg, JPasswordField.class)).setText(password);
        click(dlg, I18NUtility.getOKString(), false);
        for (int tries = 0; tries < 100 && root().getChildCount() == 0; tries++) {
            Thread.sleep(100);
        }
        assertEquals(1, root().getChildCount());
    }

    /** File > Connect, the host typed in the prompt */
    private static IdentitySelectorDialog openIdentityDialog(String server) throws Exception {
        clickLater(item(menu("FILE_MENU"), I18NUtility.getLocalString("MENU.CONNECT")));
        JDialog prompt = waitForDialog(JDialog.class);
        ((JComboBox) find(prompt, JComboBox.class)).getEditor().setItem(server);
        ((JOptionPane) find(prompt, JOptionPane.class)).setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        return (IdentitySelectorDialog) waitForDialog(IdentitySelectorDialog.class);
    }

    private static void setUser(IdentitySelectorDialog dlg, String text) {
        ((JTextField) find(dlg, JTextField.class)).setText(text);
    }

    private static void assertMessage(String text) throws Exception {
        JDialog dialog = waitForDialog(JDialog.class);
        JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class);
        assertEquals(text, pane.getMessage());
        pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        flush();
    }

    private static ISISTreeNode root() {
        return (ISISTreeNode) Environment.getCurrentSkinObject().getTreeModel().getRoot();
    }

    private static ISISTreeNode hostNode() {
        return (ISISTreeNode) root().getChildAt(0);
    }

    private static void select(final ISISTreeNode node) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                m_frame.getTree().setSelectionPath(new TreePath(node.getPath()));
            }
        });
    }

    private static JMenu menu(String name) {
        for (int i = 0; i < m_frame.getJMenuBar().getMenuCount(); i++) {
            if (name.equals(m_frame.getJMenuBar().getMenu(i).getName())) {
                return m_frame.getJMenuBar().getMenu(i);
            }
        }
        return null;
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** the newest showing dialog of the type other than the identity dialog, unless that is asked for */
    private static JDialog waitForDialog(Class type) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            flush();
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--) {
                if (type.isInstance(windows[i]) && windows[i].isShowing()
                        && (type != JDialog.class || find((Container) windows[i], JOptionPane.class) != null)) {
                    // the dialog's own "shown" event resets an option pane's value
                    Thread.sleep(200);
                    flush();
                    return (JDialog) windows[i];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    private static void clickLater(final AbstractButton b) {
        assertNotNull(b);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    private static void click(Container c, String text, boolean wait) throws Exception {
        AbstractButton b = findButton(c, text);
        if (wait) {
            final AbstractButton button = b;
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { button.doClick(); } });
        } else {
            clickLater(b);
        }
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

    private static Component find(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child) && !(type == JTextField.class && child instanceof JPasswordField)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
