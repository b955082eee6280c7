/*
 * Builds a modal property sheet for one object. The page list starts with a DefaultPropertyPage,
 * and each extension of the object then edits that list through the IPropertyPages callbacks while
 * the constructor runs. Only after that are the pages turned into tabs, once, so any change made
 * after construction is never shown. OK calls onConfirm on every page in tab order and then closes
 * the dialog. Cancel closes it without confirming anything.
 */
package vrts.ob.gui.isis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The property sheet of an object: a DefaultPropertyPage and the pages the object's extensions
 * insert, remove or replace; OK confirms every page.
 */
public class PropertySheetDialog extends JDialog implements IPropertyPages {

    /**
     * The order of this list is the tab order. Index 0 holds the default page unless an extension
     * inserts a page before it or removes it.
     */
    private Vector m_pages = new Vector();
    /**
     * Stays null unless an extension sets it. In that case the tabbed pane keeps its first tab
     * selected.
     */
    private IPropertyPage m_startupPage;

    public PropertySheetDialog(Frame owner, IData obj) {
        // The true flag makes the dialog modal, so a caller's setVisible(true) blocks until OK or
        // Cancel disposes it.
        super(owner, ISISUtility.getName(obj) + " - " + ISISUtility.getLocalString("TITLE.PROPERTIES"), true);
        m_pages.addElement(new DefaultPropertyPage(obj));
        Vector extensions = ISISUtility.getExtensions(obj);
        // Extensions run in the order getExtensions returns them, so a later extension sees, and
        // may undo, the changes of an earlier one.
        for (int i = 0; i < extensions.size(); i++) {
            ((IExtension) extensions.elementAt(i)).updatePropertyPages(obj, this);
        }

        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < m_pages.size(); i++) {
            IPropertyPage page = (IPropertyPage) m_pages.elementAt(i);
            tabs.addTab(page.getTitle(), page.getComponent());
            // The startup page is matched by identity. It must be the very instance that is in the
            // list, and a page that was removed selects nothing.
            if (page == m_startupPage) {
                tabs.setSelectedIndex(i);
            }
        }
        JButton ok = new JButton(I18NUtility.getOKString());
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Pages the user never opened are confirmed too. A runtime exception from a page
                // stops the loop before dispose, which leaves the later pages unconfirmed.
                for (int i = 0; i < m_pages.size(); i++) {
                    ((IPropertyPage) m_pages.elementAt(i)).onConfirm();
                }
                dispose();
            }
        });
        JButton cancel = new JButton(I18NUtility.getLocalString("BTN.CANCEL"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog acts as OK and confirms every page.
        getRootPane().setDefaultButton(ok);
        setSize(new Dimension(450, 400));
        setLocationRelativeTo(owner);
    }

    /**
     * A snapshot: pages may be removed or inserted while it is walked.
     */
    public Enumeration getPropertyPages() {
        return new Vector(m_pages).elements();
    }

    public void insertPropertyPage(IPropertyPage page, int index) {
        // Out-of-range indexes are clamped instead of throwing. With 3 pages, index 7 appends at 3
        // and index -2 inserts at 0.
        m_pages.insertElementAt(page, Math.max(0, Math.min(index, m_pages.size())));
    }

    public void removePropertyPage(IPropertyPage page) {
        // Removes the first equal element. A page that is not in the list is ignored.
        m_pages.removeElement(page);
    }

    public void setStartupPropertyPage(IPropertyPage page) {
        m_startupPage = page;
    }
}
