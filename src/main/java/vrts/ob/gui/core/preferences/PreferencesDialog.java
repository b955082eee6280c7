/*
 * Builds a modal dialog whose tabs are the components of the given IPreferencePage objects, added
 * in vector order, so tab index i belongs to page i. OK and Reset walk every page, while Help maps
 * the selected tab back to its page through that shared index.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vrts.ob.gui.utils.I18NUtility;

/**
 * The preferences dialog: one tab per preference page, with OK (every page stores its values
 * and the dialog closes), Reset (every page shows its stored values again) and Help (help on the
 * page shown).
 */
public class PreferencesDialog extends JDialog {

    private JTabbedPane m_tabs;
    private Vector m_pages;

    public PreferencesDialog(Frame owner, Vector pages) {
        super(owner, I18NUtility.getLocalString("DLG.PREFERENCES"), true);
        // The button listeners and getPageForComponent read this same vector, so its order must
        // keep matching the tab order.
        m_pages = pages;

        m_tabs = new JTabbedPane();
        for (int i = 0; i < pages.size(); i++) {
            IPreferencePage page = (IPreferencePage) pages.elementAt(i);
            // Tabs are added in vector order, which makes each tab's index equal its page's index.
            m_tabs.addTab(page.getTitle(), page.getIcon(), page.getComponent(), page.getTooltip());
        }

        JButton ok = new JButton(I18NUtility.getOKString());
        ok.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < m_pages.size(); i++) {
                    ((IPreferencePage) m_pages.elementAt(i)).onOk();
                }
                // Every page stores its values before the dialog hides; it is hidden rather than
                // disposed, so it can be shown again.
                setVisible(false);
            }
        });
        JButton reset = new JButton(I18NUtility.getLocalString("BTN.RESET"));
        reset.setMnemonic(I18NUtility.getMnemonic("BTN.RESET.MNEMONIC"));
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < m_pages.size(); i++) {
                    ((IPreferencePage) m_pages.elementAt(i)).onReset();
                }
            }
        });
        JButton help = new JButton(I18NUtility.getLocalString("BTN.HELP"));
        help.setMnemonic(I18NUtility.getMnemonic("BTN.HELP.MNEMONIC"));
        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the page of the tab shown gets onHelp.
                getPageForComponent((JComponent) m_tabs.getSelectedComponent()).onHelp();
            }
        });
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(ok);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(reset);
        buttons.add(help);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(m_tabs, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // pack sizes the dialog to fit its largest page first, because setLocationRelativeTo
        // centres it using that size.
        pack();
        setLocationRelativeTo(owner);
    }

    public JTabbedPane getPreferencePane() {
        return m_tabs;
    }

    public IPreferencePage getPageForComponent(JComponent component) {
        // For example, the second page's component sits at tab 1, so elementAt(1) returns that
        // page.
        return (IPreferencePage) m_pages.elementAt(m_tabs.indexOfComponent(component));
    }
}
