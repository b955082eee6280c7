/*
 * Builds a read-only property page for one saved search query. The constructor stores the query
 * and lays out its icon, name, description and active flag in a nested grid, and the property
 * framework reaches the panel through the page interface. Nothing on the page can be edited, so
 * confirming has no effect.
 */
package vrts.search;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import vrts.common.ui.VLabel;
import vrts.common.ui.VPanel;
import vrts.ob.gui.widgets.property.IPropertyPage;
import vrts.search.vrts.onegui.vm.widgets.VoSeparator;

public class QueryPropertyPanel extends VPanel implements IPropertyPage{
    
    /**
     * Its values are copied into the widgets once, at construction, so later changes to the query
     * do not show on the page.
     */
    private SearchQuery query = null;

    public QueryPropertyPanel(SearchQuery q) {
        query = q;
        buildUI();
    }

    private void buildUI(){
        new GridBagConstraints();
        GridBagLayout      gbl = new GridBagLayout();
        
        VPanel pnlMain = new VPanel(gbl);
        setLayout(gbl);
        
        ImageIcon qImage = SearchCommon.images.QUERY_LARGE;
        VLabel lblName = new VLabel(query.getName());
        VLabel lblQueryImage = new VLabel(null, qImage, SwingConstants.LEFT);
        
        // The description area is read-only, wraps at word boundaries and scrolls inside a
        // preferred 250 by 70 pixel box.
        JTextArea txaDescription = new JTextArea();
        JScrollPane areaScrollPane = new JScrollPane(txaDescription);
        areaScrollPane.setPreferredSize(new Dimension(250, 70));
        areaScrollPane.setBorder(BorderFactory.createEtchedBorder());
        txaDescription.setEditable(false);
        txaDescription.setLineWrap(true);
        txaDescription.setWrapStyleWord(true);
        txaDescription.setText(query.getDescription());
       
        JTextArea txaQuery = new JTextArea();
        JScrollPane areaScrollPane2 = new JScrollPane(txaQuery);
        areaScrollPane2.setPreferredSize(new Dimension(250, 70));
        areaScrollPane2.setBorder(BorderFactory.createEtchedBorder());
        txaQuery.setEditable(false);
        txaQuery.setLineWrap(true);
        txaQuery.setWrapStyleWord(true);
        txaQuery.setText(query.getQuerystring());
        boolean active = query.getActive();
        // The active flag is shown as localized yes or no text, not as a checkbox.
        String str = "";
        if (active)
            str = SearchCommon.resource.getText("YES_ID");
        else
            str = SearchCommon.resource.getText("NO_ID");
        VLabel lblActive = new VLabel(str);
        VoSeparator line1 = new VoSeparator();
        
        // gl is the current grid row: each row's left cell uses gl and its right cell uses gl++,
        // so both cells share a row and the next pair moves down. Traced through: icon and name go
        // in row 0, the separator in row 1, the description in row 2 and the active flag in row 3.
        int gl = 0;
        
        pnlMain.add(lblQueryImage, new GridBagConstraints(0,       gl, 1, 1, 1.0,    1.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,3,0), 0, 0));
        pnlMain.add(lblName,       new GridBagConstraints(1, gl++, 1, 1, 1.0,    1.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,3,0), 0, 0));
        // The separator has gridwidth 2, so it spans both columns under the header.
        pnlMain.add(line1,         new GridBagConstraints(0, gl++, 2, 1, 1.0,    1.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
        VLabel lblD = new VLabel(SearchCommon.resource.getText("QueryPropertyPanel_DESCRIPTION"));
        new VLabel(SearchCommon.resource.getText("QueryPropertyPanel_QUERY"));
        VLabel lblA = new VLabel(SearchCommon.resource.getText("QueryPropertyPanel_ACTIVE"));
        // Label cells get weight 0, so extra horizontal space goes to the value column.
        pnlMain.add(lblD,      new GridBagConstraints(0, gl,   1, 1, 0.0,    0.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0), 0, 0));
        pnlMain.add(areaScrollPane,new GridBagConstraints(1, gl++, 1, 1, 1.0,    1.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0), 0, 0)); 
        pnlMain.add(lblA,      new GridBagConstraints(0, gl,   1, 1, 0.0,    0.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0), 0, 0)); 
        pnlMain.add(lblActive, new GridBagConstraints(1, gl++, 1, 1, 1.0,    1.0,    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0), 0, 0));   
        
        // The inner panel fills the only cell of this panel, anchored top-left, with a 10-pixel
        // margin on every side.
        add(pnlMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10,10,10,10), 0, 0));
    }

    /**
     * There is nothing to save because every field is read-only.
     */
    public void onConfirm() { }
    
    public String getTitle() { 
        return SearchCommon.resource.getText("QueryPropertyPanel_TITLE"); 
    }
    
    /**
     * The framework embeds the panel itself as the page content.
     */
    public JComponent getComponent() { 
        return this; 
    }
}
