package vrts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import vrts.ob.ci.agent.AgentStandIn;
import vrts.ob.ci.agent.AgentTestSupport;
import vrts.ob.ci.dom.IData;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.gui.GuiTestSupport;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.PropertySheetDialog;
import vrts.ob.gui.isis.connection.ConnectionHandler;

/**
 * The Search jobs in the main window, connected to the agent stand-in, with Search and the
 * sample product extension loaded as the agent lists them; then the error paths of the search
 * window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchTest extends GuiTestSupport {

    /**
     * One folder serves the whole class. It is made before start runs and removed after the class.
     * It is handed to newHome and also receives the result files that b exports.
     */
    @ClassRule
    public static TemporaryFolder m_tmp = new TemporaryFolder();
    private static AgentStandIn m_agent;
    /**
     * The connection that waitForQuery and count read; it stays connected for the whole class.
     */
    private static ConnectionHandler m_handler;

    @BeforeClass
    public static void start() throws Exception {
        // the store lists Search and the sample product extension as client extensions
        m_agent = AgentTestSupport.start(0, new File("stubs/data/agent-store.txt"));

        newHome(m_tmp);
        UDPIdentity identity = new UDPIdentity("admin", "admin", "", "admin123");
        m_handler = new ConnectionHandler("127.0.0.1:" + m_agent.getPort(), identity);
        // connect runs on the test thread before the frame exists; only addConnection is handed to
        // the frame setup.
        m_handler.connect();
        showMainFrame(new Runnable() {
            public void run() {
                Environment.getCurrentSkinObject().addConnection(m_handler);
            }
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        Environment.getCurrentSkinObject().disconnect(m_handler);
        closeAll();
        m_agent.shutdown();
    }

    @Test
    public void a_searchIsOfferedInToolBarToolsMenuAndSystemPopup() throws Exception {
        select(host());
        // searchButton gives null when no button carries a SearchAction, so a missing tool bar
        // entry fails here with a NullPointerException rather than an assertion message.
        AbstractButton toolButton = searchButton(m_frame);
        assertTrue(toolButton.isEnabled());
        assertTrue(searchButton(m_frame.getJMenuBar()).isEnabled());
        JPopupMenu popup = m_frame.createPopupMenu();
        // Only the popup entry's presence is checked, not whether it is enabled.
        assertNotNull(searchButton(popup));
        SearchFrame first = openSearch();
        // Only the end of the title is compared with the bundle's dialog title; any text before it
        // is not checked.
        assertTrue(first.getTitle().endsWith(SearchCommon.resource.getText("SearchDialog_TITLE")));
        // the extension's shutdown closes the window: a later search opens a new one
        SearchAction.disposeSearchWindow();
        // openSearch returns whichever SearchFrame is showing, so a different instance proves the
        // old window was dropped and a new one built.
        assertNotSame(first, openSearch());
    }

    @Test
    public void b_searchShowsTheMatchingObjectsAndExportsThem() throws Exception {
        SearchFrame frame = openSearch();
        // Comparator index 1 on Size against 15 finds two objects. Row 0 is harness2, and the
        // exported file below checks the other one, harness3.
        criteria(frame, "Size", 1, "15");
        click(frame, "SearchPanel_SEARCH");
        JTable table = (JTable) find(frame, JTable.class);
        assertEquals(2, table.getRowCount());
        assertEquals("harness2", table.getValueAt(0, 0));

        // The name is given without extension; the export writes results.txt, which is the file
        // read below.
        File file = new File(m_tmp.getRoot(), "results");
        saveResults(frame, file);
        File txt = new File(file.getPath() + ".txt");
        // The file may appear only after the click returns, so this polls up to 50 times at 100
        // ms, about 5 seconds. If the file never appears the loop just ends, and readAllBytes then
        // fails with an exception.
        for (int tries = 0; tries < 50 && !txt.exists(); tries++) {
            Thread.sleep(100);
        }
        flush();
        String text = new String(Files.readAllBytes(txt.toPath()));
        // Split on the platform line separator, so the export must end its lines with it. The two
        // rows found give three lines, so one line precedes the rows; the last line's first
        // tab-separated field is harness3.
        String[] lines = text.split(System.getProperty("line.separator"));
        assertEquals(3, lines.length);
        assertEquals("harness3", lines[2].split("\t")[0]);

        // a file that cannot be written is reported
        saveResults(frame, new File(m_tmp.getRoot(), "missing/results"));
        // No folder named missing is created under the temporary root, so saving to
        // missing/results fails. The error pane must contain the bundle's error text, and it is
        // answered with OK so it does not block what follows.
        JOptionPane pane = pane();
        assertTrue(String.valueOf(pane.getMessage()).contains(SearchCommon.resource.getText("SearchCommon_ERROR")));
        answer(pane, JOptionPane.OK_OPTION);
    }

    // "Save Results...", the file chosen, then Save
    private static void saveResults(SearchFrame frame, final File file) throws Exception {
        // Not waited on, because the file chooser this opens is found next by waitForDialog as a
        // JDialog holding a JFileChooser.
        click(frame, "SearchPanel_SAVE", false);
        JDialog dialog = waitForDialog(JDialog.class, JFileChooser.class);
        final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class);
        // Selecting and approving run on the event thread. approveSelection ends the chooser with
        // the approve option, as its own Save button would.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    @Test
    public void c_queryIsSavedAndATypedExistingNameOverwritesThatQuery() throws Exception {
        SearchFrame frame = openSearch();
        // Comparator index 1 on the text property Name with ness1 is stored, as the assertion
        // below shows, as a matches test with .* on both sides. It is joined by and to the type of
        // the harness objects.
        criteria(frame, "Name", 1, "ness1");
        saveQuery(frame, "Small ones", "first");
        // saveQuery returns as soon as the dialog gets OK, so the stored object is polled for by
        // name and description.
        IData query = waitForQuery("Small ones", "first");
        assertEquals("type \"vrts:isis:harness:type1\" and (\"Name\" matches \".*ness1.*\")",
                new SearchQuery(query).getQuerystring());

        // The Saved Query tab must list the new query right away, with its description.
        assertEquals("first", savedDescription(frame, "Small ones"));

        saveQuery(frame, "Small ones", "second");
        // Saving under an existing name asks for confirmation. YES replaces the stored query, so
        // the name still occurs once and now carries the description second.
        answer(pane(), JOptionPane.YES_OPTION);
        waitForQuery("Small ones", "second");
        assertEquals(1, count("Small ones"));
        // the Saved Query tab shows the query's new version
        assertEquals("second", savedDescription(frame, "Small ones"));
    }

    @Test
    public void d_savedQueryRuns() throws Exception {
        SearchFrame frame = openSearch();
        JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
        // Tab index 1 is the saved queries tab. Type2 harness objects comes from the agent's store
        // file, not from an earlier test.
        tabs.setSelectedIndex(1);
        SearchSavedQueriesPanel panel = (SearchSavedQueriesPanel) find(frame, SearchSavedQueriesPanel.class);
        select((JComboBox) find(panel, JComboBox.class), "Type2 harness objects");
        click(frame, "SearchPanel_SEARCH");
        // Running a saved query fills the same results table as a search by criteria: two objects
        // here.
        assertEquals(2, ((JTable) find(frame, JTable.class)).getRowCount());
        // Back to the criteria tab, so later tests start with the first tab in front.
        tabs.setSelectedIndex(0);
    }

    @Test
    public void e_queryIsEditedFromTheActionMenu() throws Exception {
        select(node(SearchCommon.resource.getText("QUERIES_FOLDER")));
        // The refresh action fires on the event thread while the queries folder is selected, so
        // the tree has a node for Small ones before node looks it up.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Environment.getCurrentSkinObject().m_refreshAction.actionPerformed(null);
            }
        });
        select(node("Small ones"));
        // Not waited on, since Edit Query opens the save dialog that is found next.
        click(item(m_frame.getJMenuBar(), "EDIT_QUERY_ID"), false);
        JDialog dialog = waitForDialog(JDialog.class, SearchSavePanel.class);
        ((JTextField) find((Container) find(dialog, SearchSavePanel.class), vrts.search.vrts.onegui.vm.widgets.VoTextField.class))
                .setText("edited");
        ((JOptionPane) find(dialog, JOptionPane.class)).setValue(new Integer(JOptionPane.OK_OPTION));
        // Only the description changes, through the first VoTextField found in the save panel.
        // Setting the option pane's value to OK confirms the dialog, and the poll shows the agent
        // now holds Small ones described edited.
        waitForQuery("Small ones", "edited");
    }

    @Test
    public void f_queryIsRemovedFromThePopupMenu() throws Exception {
        // Small ones must still exist here, so this test depends on c having saved it and e having
        // kept it.
        select(node("Small ones"));
        click(item(m_frame.createPopupMenu(), "REMOVE_QUERY_ID"), false);
        answer(pane(), JOptionPane.YES_OPTION);
        // Removal follows the confirmation, so the name count is polled down to 0 for up to about
        // 5 seconds. The assertion after the loop reports a timeout.
        for (int tries = 0; tries < 50 && count("Small ones") > 0; tries++) {
            Thread.sleep(100);
        }
        assertEquals(0, count("Small ones"));
    }

    @Test
    public void g_queriesShowInTreeWithColumnsDetailsAndPropertyPage() throws Exception {
        ISISTreeNode folder = node(SearchCommon.resource.getText("QUERIES_FOLDER"));
        assertEquals(SearchImages.QUERY_FOLDER, folder.getIcon());
        select(folder);
        // The folder's query list sits in the view tabs. Its columns are found by header text, so
        // their order does not matter.
        JTable table = (JTable) find(m_frame.getViewTabs(), JTable.class);
        int descr = table.getColumnModel().getColumnIndex(SearchCommon.resource.getText("SearchViewCustomizer_DESCRIPTION"));
        int active = table.getColumnModel().getColumnIndex(SearchCommon.resource.getText("SearchViewCustomizer_ACTIVE"));
        // After f removed Small ones, the folder lists two queries. row picks the one that is Big
        // harness objects, and 1 - row is the other, which must be inactive.
        int row = "Big harness objects".equals(table.getValueAt(0, 0)) ? 0 : 1;
        assertEquals("Harness objects of size 15 and more", table.getValueAt(row, descr));
        assertEquals(SearchCommon.resource.getText("YES_ID"), table.getValueAt(row, active));
        assertEquals(SearchCommon.resource.getText("NO_ID"), table.getValueAt(1 - row, active));

        ISISTreeNode query = node("Big harness objects");
        assertEquals(SearchImages.ACTIVE_QUERY, query.getIcon());
        select(query);
        JTabbedPane tabs = m_frame.getViewTabs();
        // The details tab is the view's last tab. Its table must list two objects, those the
        // active query matched.
        assertEquals(SearchCommon.resource.getText("Tab_DETAILS"), tabs.getTitleAt(tabs.getTabCount() - 1));
        assertEquals(2, ((JTable) find((Container) tabs.getComponentAt(tabs.getTabCount() - 1), JTable.class)).getRowCount());

        // null picks the Properties menu item, which opens the property sheet found next.
        click(item(m_frame.getJMenuBar(), null), false);
        JDialog sheet = waitForDialog(PropertySheetDialog.class, null);
        JTabbedPane pages = (JTabbedPane) find(sheet, JTabbedPane.class);
        assertEquals(SearchCommon.resource.getText("QueryPropertyPanel_TITLE"), pages.getTitleAt(0));
        assertNotNull(find(sheet, JLabel.class, "Big harness objects"));
        // Disposed directly, since the sheet has no answer to give.
        sheet.dispose();
    }

    @Test
    public void h_helpOpensTheChosenHelpId() throws Exception {
        SearchFrame frame = openSearch();
        click(frame, "SearchPanel_HELP", false);
        // Help opens a dialog holding a SearchHelpPanel, whose combo lists the topic titles.
        JDialog chooser = waitForDialog(JDialog.class, SearchHelpPanel.class);
        JComboBox titles = (JComboBox) find(chooser, JComboBox.class);
        select(titles, "Searching disk paths");
        ((JOptionPane) find(chooser, JOptionPane.class)).setValue(new Integer(JOptionPane.OK_OPTION));
        // After OK, the next dialog with a JLabel is the help display, and its label names the
        // help id of the chosen topic.
        JDialog help = waitForDialog(JDialog.class, JLabel.class);
        assertNotNull(find(help, JLabel.class, "Help topic: sample_search_disks"));
        help.dispose();
    }

    @Test
    public void i_errorsAreShownForNoCriteriaBlankNameDuplicateAndNoResults() throws Exception {
        SearchFrame frame = openSearch();
        // Clear first so no criterion from an earlier step remains. Searching with an empty list
        // then gives the no-criteria message.
        click(frame, "SearchPanel_CLEAR");
        click(frame, "SearchPanel_SEARCH", false);
        message("SearchPanel_NO_CRITERIA");

        criteria(frame, "Name", 2, "nothing");
        saveQuery(frame, " ", "");
        // A name made of one blank counts as no name. The save dialog stays open after the
        // message, so it is found again and cancelled.
        message("CriteriaPanel_NO_NAME");
        ((JOptionPane) find(waitForDialog(JDialog.class, SearchSavePanel.class), JOptionPane.class))
                .setValue(new Integer(JOptionPane.CANCEL_OPTION));

        // The Name criterion already in the list is added a second time, which is refused as
        // already existing.
        click(frame, "CriteriaPanel_ADD", false);
        message("CriteriaPanel_ADD_EXISTS");

        // The only criterion, Name with comparator 2 against nothing, finds no object.
        click(frame, "SearchPanel_SEARCH", false);
        message("SearchPanel_NO_RESULTS");

        // the agent's reason for a failed operation is shown
        criteria(frame, "Name", 1, "a\"b");
        saveQuery(frame, "Broken", "");
        JOptionPane pane = pane();
        assertTrue(String.valueOf(pane.getMessage()).startsWith("Unterminated string\n"));
        pane.setValue(new Integer(JOptionPane.OK_OPTION));
    }

    @Test
    public void j_anEmptyNumberCriterionSearchesForZeroAndTheCriterionCanBeRead() throws Exception {
        SearchFrame frame = openSearch();
        // An empty value for the number property Size is taken as 0 when the criterion is added.
        criteria(frame, "Size", 1, "");
        JList list = (JList) find(frame, JList.class);
        Component cell = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0,
                false, false);
        // The criteria list must be wide enough to show the first criterion's rendered cell in
        // full.
        assertTrue(list.getVisibleRect().width >= cell.getPreferredSize().width);
        click(frame, "SearchPanel_SEARCH");
        // Comparator index 1 against 0 finds three objects, one more than the search against 15 in
        // b.
        assertEquals(3, ((JTable) find(frame, JTable.class)).getRowCount());
    }

    @Test
    public void k_searchWorksOnTheSelectedOfTwoHosts() throws Exception {
        AgentStandIn agent = AgentTestSupport.start(0, new File("stubs/data/agent-store.txt"));
        UDPIdentity identity = new UDPIdentity("admin", "admin", "", "admin123");
        final ConnectionHandler second = new ConnectionHandler("127.0.0.1:" + agent.getPort(), identity);
        second.connect();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Environment.getCurrentSkinObject().addConnection(second);
            }
        });
        try {
            // a new search window, for the first host selected again
            SearchAction.disposeSearchWindow();
            select(root());
            SearchFrame frame = openSearch();
            criteria(frame, "Name", 1, "ness2");
            saveQuery(frame, "On the first host", "");
            // The saved query must show up on the first host's connection.
            waitForQuery("On the first host", "");
            // The second host still has only the two VRTS_Query objects from its store file, so
            // the save reached the first host alone.
            assertEquals(2, second.getContainer().getObjects("VRTS_Query").size());
        } finally {
            Environment.getCurrentSkinObject().disconnect(second);
            agent.shutdown();
        }
    }

    // the description the Saved Query tab shows for the query of that name
    private static String savedDescription(SearchFrame frame, String name) throws Exception {
        JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
        // Switches to tab 1, picks the query by name and reads the description area, then returns
        // to tab 0 so the caller's next criteria steps find the first tab in front.
        tabs.setSelectedIndex(1);
        SearchSavedQueriesPanel panel = (SearchSavedQueriesPanel) find(frame, SearchSavedQueriesPanel.class);
        select((JComboBox) find(panel, JComboBox.class), name);
        String description = ((JTextArea) find(panel, JTextArea.class)).getText();
        tabs.setSelectedIndex(0);
        return description;
    }

    // the search window, opened from the tool bar
    private static SearchFrame openSearch() throws Exception {
        select(host());
        // Not waited on; the window is polled for below.
        click(searchButton(m_frame), false);
        // Up to 100 tries of 100 ms, about 10 seconds. Each try flushes pending events first, so a
        // window created by the click can show.
        for (int tries = 0; tries < 100; tries++) {
            flush();
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Only a showing SearchFrame counts, so a disposed one still listed by
                // Window.getWindows is skipped.
                if (windows[i] instanceof SearchFrame && windows[i].isShowing()) {
                    // Clear empties the criteria list, so each caller starts from no criteria even
                    // when the window is reused.
                    click((SearchFrame) windows[i], "SearchPanel_CLEAR");
                    return (SearchFrame) windows[i];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no search window");
    }

    // type "Harness objects": the property, the comparator by index and the value, then Add
    private static void criteria(SearchFrame frame, final String property, final int comparator, final String value)
            throws Exception {
        // The panel is located on the test thread, and the combos and fields are set on the event
        // thread.
        final CriteriaPanel panel = (CriteriaPanel) find(frame, CriteriaPanel.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The first combo that all() finds in the panel is taken as the property, and the
                // second as the comparator, chosen by index.
                select((JComboBox) all(panel, JComboBox.class).elementAt(0), property);
                ((JComboBox) all(panel, JComboBox.class).elementAt(1)).setSelectedIndex(comparator);
                Vector fields = all(panel, JTextField.class);
                for (int i = 0; i < fields.size(); i++) {
                    // Only showing text fields receive the value, so a field hidden for the chosen
                    // property keeps its text.
                    if (((Component) fields.elementAt(i)).isShowing()) {
                        ((JTextField) fields.elementAt(i)).setText(value);
                    }
                }
            }
        });
        // Add runs after invokeAndWait has returned, so the edits above are already applied.
        click(frame, "CriteriaPanel_ADD");
    }

    // "Save Query...", the name typed and the description given, then OK
    private static void saveQuery(SearchFrame frame, String name, String description) throws Exception {
        click(frame, "CriteriaPanel_SAVE", false);
        JDialog dialog = waitForDialog(JDialog.class, SearchSavePanel.class);
        // The description goes into the last JTextField that all() finds in the panel. OK is given
        // by setting the option pane's value, as its button would.
        SearchSavePanel panel = (SearchSavePanel) find(dialog, SearchSavePanel.class);
        // typed into the name editor as a user does, without committing it to the combo
        JComboBox names = (JComboBox) find(panel, JComboBox.class);
        ((JTextField) names.getEditor().getEditorComponent()).setText(name);
        ((JTextField) all(panel, JTextField.class).lastElement()).setText(description);
        ((JOptionPane) find(dialog, JOptionPane.class)).setValue(new Integer(JOptionPane.OK_OPTION));
    }

    private static IData waitForQuery(String name, String description) throws Exception {
        // Polls up to 50 times, 100 ms apart, for an object whose name and description both match
        // exactly. A match with another description keeps the loop going, which lets c tell the
        // first version from the second.
        for (int tries = 0; tries < 50; tries++) {
            Vector queries = m_handler.getContainer().getObjects("VRTS_Query");
            for (int i = 0; i < queries.size(); i++) {
                SearchQuery q = new SearchQuery((IData) queries.elementAt(i));
                if (q.getName().equals(name) && q.getDescription().equals(description)) {
                    // The first match wins; c turns its IData back into a SearchQuery to read the
                    // query string.
                    return q.getIData();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no query " + name + " described " + description);
    }

    private static int count(String name) throws Exception {
        // One look without waiting: f polls on it, and c calls it only after waitForQuery has seen
        // the new version.
        Vector queries = m_handler.getContainer().getObjects("VRTS_Query");
        int n = 0;
        for (int i = 0; i < queries.size(); i++) {
            n += new SearchQuery((IData) queries.elementAt(i)).getName().equals(name) ? 1 : 0;
        }
        return n;
    }

    private static void message(String key) throws Exception {
        JOptionPane pane = pane();
        // Only the end of the message is compared with the bundle text, and the pane is then
        // answered with OK.
        assertTrue(String.valueOf(pane.getMessage()).endsWith(SearchCommon.resource.getText(key)));
        answer(pane, JOptionPane.OK_OPTION);
    }

    // the tree node of that name, anywhere under the host
    private static ISISTreeNode node(final String name) throws Exception {
        final ISISTreeNode[] found = new ISISTreeNode[1];
        // The tree is walked on the event thread, and the one-element array carries the result out
        // of the Runnable.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found[0] = node(root(), name);
            }
        });
        assertNotNull("no node " + name, found[0]);
        return found[0];
    }

    private static ISISTreeNode node(ISISTreeNode n, String name) {
        // Depth first, each node before its children, in child order. The first node whose
        // toString equals the name wins, and null comes back when none does.
        if (name.equals(n.toString())) {
            return n;
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            ISISTreeNode found = node((ISISTreeNode) n.getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void select(JComboBox combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (text.equals(combo.getItemAt(i).toString())) {
                // Every matching item is selected in turn, so with duplicates the last one stays
                // selected. Without a match, the selection does not change.
                combo.setSelectedIndex(i);
            }
        }
    }

    private static AbstractButton searchButton(Container c) {
        Vector buttons = all(c, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            // The button is recognised by its Action being a SearchAction, not by its text. The
            // first such button is returned, or null if there is none.
            if (((AbstractButton) buttons.elementAt(i)).getAction() instanceof SearchAction) {
                return (AbstractButton) buttons.elementAt(i);
            }
        }
        return null;
    }

    // the menu item whose text is under the key; for null, the Properties item
    private static JMenuItem item(Container bar, String key) {
        return (JMenuItem) find(bar, JMenuItem.class, (key == null)
                ? vrts.ob.gui.isis.ISISUtility.getLocalString("ACTION.PROPERTIES") : SearchCommon.resource.getText(key));
    }

    // a dialog it opens does not keep the test waiting
    private static void click(Container c, String key) throws Exception {
        click(c, key, true);
    }

    // the button whose text is the bundle's text under the key
    protected static void click(Container c, String key, boolean wait) throws Exception {
        // The button is found by its bundle text and clicked without the inner wait; flush follows
        // only when wait is true.
        click((AbstractButton) find(c, AbstractButton.class, SearchCommon.resource.getText(key)), false);
        if (wait) {
            flush();
        }
    }
}
