package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.utils.Host;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * File > Connect: asks for the host (offering the discovered and the earlier connected hosts),
 * then for the identity, connects and logs on, saves the identity when asked, and hands the
 * connection to the skin.
 */
public class ConnectionUtility {

    public static String getLocalString(String key) {
        return I18NUtility.getLocalString(key);
    }

    public static char getMnemonic(String key) {
        return I18NUtility.getMnemonic(key);
    }

    public static IConnectionHandler connect(Frame owner) {
        String host = askHostName(owner);
        if (host == null) {
            return null;
        }
        return connect(owner, host);
    }

    /**
     * The host name typed or picked; null on Cancel.
     */
    public static String askHostName(Frame owner) {
        Vector hosts = new Vector();
        Vector discovered = DatabaseManager.getInstance().enumHosts(0);
        for (int i = 0; i < discovered.size(); i++) {
            String name = ((Host) discovered.elementAt(i)).getName();
            if (!hosts.contains(name)) {
                hosts.addElement(name);
            }
        }
        JComboBox hostBox = new JComboBox(hosts);
        hostBox.setEditable(true);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel(getLocalString("LABEL.HOST")), BorderLayout.NORTH);
        panel.add(hostBox, BorderLayout.CENTER);
        int answer = JOptionPane.showConfirmDialog(owner, panel, getLocalString("TITLE.CONNECT"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return null;
        }
        Object host = hostBox.getEditor().getItem();
        return (host == null) ? "" : host.toString().trim();
    }

    /**
     * Asks for the identity and connects to the host; null on Cancel or when the connection
     * failed, which the user is shown.
     */
    public static IConnectionHandler connect(Frame owner, String host) {
        Wallet wallet = WalletManager.getWalletManager().getCurrentWallet();
        String defaultName = IdentityUtility.getDefaultIdentityName(wallet);
        Identity initial = (defaultName == null) ? null : IdentityUtility.getIdentity(wallet, defaultName);
        // the agent's authentication domains; an agent out of reach offers none (the log-on
        // then shows why)
        Vector domains = new Vector();
        try {
            domains = DatabaseManager.getInstance().getDomainList(host);
        } catch (XError e) {
            Debug.write(e);
        }
        IdentitySelectorDialog dialog = new IdentitySelectorDialog(owner, host, domains, initial);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        if (!dialog.okPressed()) {
            return null;
        }
        Identity identity = dialog.getIdentity();
        ConnectionHandler handler = new ConnectionHandler(host, identity);
        WaitCursorUtility.showWaitCursor(owner);
        try {
            handler.connect();
        } catch (XError e) {
            WaitCursorUtility.hideWaitCursor(owner);
            XErrorHelper.processXError(MessageFormat.format(getLocalString("ERRMSG.CONNECT"), new Object[] { host }), e);
            return null;
        }
        if (dialog.saveIdentity()) {
            IdentityUtility.saveIdentity(wallet, identity, dialog.setDefault());
        }
        Environment.getCurrentSkinObject().addConnection(handler);
        WaitCursorUtility.hideWaitCursor(owner);
        return handler;
    }
}
