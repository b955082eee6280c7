/*
 * A panel with an info label, a separator, a combo box and a second separator. The combo lists the
 * values of the supplied map as titles, and getHelpID maps the chosen index back to the matching
 * key. The map is held by reference, so its contents when buildUI runs fix the combo's entries.
 */
package vrts.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.SwingConstants;

import vrts.common.ui.VComboBox;
import vrts.common.ui.VLabel;
import vrts.common.ui.VPanel;
import vrts.search.vrts.onegui.vm.widgets.VoSeparator;

public class SearchHelpPanel extends VPanel {
    /**
     * Keys are returned by getHelpID; values are what the combo displays.
     */
    private HashMap helpids;
    private VComboBox cmbIDs;

    public SearchHelpPanel(HashMap h) {
        helpids = h;
        buildUI();
    }

    private void buildUI() {
        VLabel lblInfo = new VLabel(SearchCommon.resource.getText("SearchHelpPanel_INFO"),SearchCommon.images.SEARCH_LARGE,SwingConstants.LEFT);

        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());
        add(lblInfo,new GridBagConstraints(0,0,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL,new Insets(10,5,0,10),0,0));
        add(new VoSeparator(),new GridBagConstraints(0,1,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL,new Insets(5,0,5,10),0,0));
        // The titles appear in the map's iteration order, which getHelpID relies on to line
        // indexes up.
        cmbIDs = new VComboBox(helpids.values().toArray());
        add(cmbIDs,new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL,new Insets(0,0,10,10),0,0));
        // Row 5 only places the closing separator below the combo; rows 3 and 4 are empty.
        add(new VoSeparator(),new GridBagConstraints(0,5,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL,new Insets(0,0,5,10),0,0));
    }

    /**
     * Example: with the map {"h1" -> "Intro"}, choosing "Intro" gives index 0, and key 0 is "h1".
     */
    public String getHelpID() {
        // This expects a selection. The map's keys and values iterate in the same order, so the
        // chosen title's index is its help id's index.
        return helpids.keySet().toArray()[cmbIDs.getSelectedIndex()].toString();
    }
}
