/*
 * An action that asks the current skin for a full rescan. It starts disabled and stays so until
 * setEnabled(true) is called on it.
 */
package vrts.ob.gui.isis;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Reads the whole tree of the selected object's host anew.
 */
public class RescanAction extends AbstractAction {

    public RescanAction() {
        super(ISISUtility.getLocalString("ACTION.RESCAN"));
        putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), "VIP_rescan_16.gif"));
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        // True selects the full rescan, as against RefreshAction's false.
        Environment.getCurrentSkinObject().refresh(true);
    }
}
