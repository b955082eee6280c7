package vrts.ob.gui.isis;

import javax.swing.JPanel;

/**
 * The console's skin.
 */
public class ISISSkin {

    /**
     * The skin has no About box of its own; the standard one is shown.
     */
    public JPanel getAboutBox() {
        return null;
    }
}
