package vrts.ob.gui.core.skin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.I18NUtility;

/**
 * File > Disconnect: closes the connection of the host selected in the tree, or, when none is
 * selected, the only one open or the one the user picks.
 */
public class DisconnectAction extends AbstractAction {

    public DisconnectAction() {
        super(I18NUtility.getLocalString("MENU.DISCONNECT"));
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        Environment.getCurrentSkinObject().disconnectSelected();
    }
}
