package vrts.ob.gui.core.preferences;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A page of the preferences dialog.
 */
public interface IPreferencePage {

    /** Stores the values shown on the page. */
    public void onOk();

    /** Shows the stored values again. */
    public void onReset();

    /** Shows help on the page. */
    public void onHelp();

    /** Restores the page's defaults. */
    public void onSystemDefaults();

    public String getTitle();

    public String getTooltip();

    public Icon getIcon();

    public JComponent getComponent();
}
