/*
 * An action that asks the current skin to refresh without a full rescan. Its name and icon are
 * localized, and it stays disabled until setEnabled(true) is called on it.
 */
package vrts.ob.gui.isis;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Reads the selected object's children and views anew from its host.
 */
public class RefreshAction extends AbstractAction {

    public RefreshAction() {
        super(ISISUtility.getLocalString("ACTION.REFRESH"));
        putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), "VIP_refresh_16.gif"));
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        // False selects the lighter refresh. RescanAction passes true.
        Environment.getCurrentSkinObject().refresh(false);
    }
}
