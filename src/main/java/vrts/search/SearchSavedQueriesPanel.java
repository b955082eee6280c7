/*
 * Offers the saved queries stored beside a given object for selection and shows the chosen one's
 * description read-only. populateQueries fetches the VRTS_Query objects from the object's parent
 * container through getQueries, then wraps and sorts them. It refills the combo only when the set
 * has changed since the last call, which old_objects remembers. With no queries the panel clears
 * and disables itself. update reruns that refresh, actionPerformed shows the description of a
 * newly picked query, and getQuery returns the selected query string.
 */
package vrts.search;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import vrts.common.ui.VComboBox;
import vrts.common.ui.VLabel;
import vrts.common.ui.VPanel;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.search.vrts.onegui.util.MnemonicUtil;

public class SearchSavedQueriesPanel extends VPanel implements ActionListener {

  private IData object;
  private VComboBox cmbQuery;
  private JTextArea txaDescription;
  private VLabel lblQuery;
  private VLabel lblDescription;

  /**
   * Sorted list from the last refresh, or null when the lookup failed; populateQueries compares
   * against it to skip rebuilding the combo.
   */
  Vector old_objects = new Vector();
  
  public SearchSavedQueriesPanel(IData obj) {
    this.object = obj;
    buildUI();
  }
  
  private void buildUI() {
    lblQuery = new VLabel( SearchCommon.resource.getText("SearchSavedQueriesPanel_QUERY"));
    cmbQuery = new VComboBox();
    lblQuery.setLabelFor(cmbQuery);
    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchSavedQueriesPanel_QUERY"), lblQuery);
    lblQuery.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchSavedQueriesPanel_QUERY_DESCR"));
    cmbQuery.addActionListener(this);

    lblDescription = new VLabel( SearchCommon.resource.getText("SearchSavedQueriesPanel_DESCRIPTION"));
    txaDescription = new JTextArea();


    // The scroll pane, not the text area, goes into the grid, so long descriptions scroll inside a
    // 150 by 90 preferred area.
    JScrollPane areaScrollPane = new JScrollPane(txaDescription);
    areaScrollPane.setPreferredSize(new Dimension(150, 90));
            areaScrollPane.setBorder(BorderFactory.createEtchedBorder());

    txaDescription.setEditable(false);
    txaDescription.setLineWrap(true);
    txaDescription.setWrapStyleWord(true);

    lblDescription.setLabelFor(txaDescription);
    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchSavedQueriesPanel_DESCRIPTION"), lblDescription);
    lblDescription.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchSavedQueriesPanel_DESCRIPTION_DESCR"));
    // Must follow creation of every label and field, because an empty result calls setEnabled,
    // which touches all of them.
    populateQueries();

    GridBagConstraints gridBag = new GridBagConstraints();    
    setLayout(new GridBagLayout());

    add(lblQuery, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,10,20),0,0));
    add(cmbQuery, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,10,0),5,2));
    
    add(lblDescription, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,20),0,0));           
    // Only this cell has weight and BOTH fill, so any extra panel space goes to the description
    // area.
    add(areaScrollPane, new GridBagConstraints(1,1,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,50),0,0));           

  }


    private Vector getQueries() {   
        Vector objects = null;

        try {
            // A lookup error is swallowed and leaves objects null, which populateQueries treats
            // the same as finding no queries.
            objects  = object.getParentContainer().getObjects("VRTS_Query");
        } catch (XError e) {}
        
        Vector new_objects = null;
        if (objects!=null)
        {
            new_objects = new Vector();

            for (int i=0; i < objects.size(); i++) {
                SearchQuery q = new SearchQuery((IData) objects.elementAt(i));
                new_objects.add(q);
            }

            return new_objects;
        }
        
        return new_objects;
    }

    /**
     * Public refresh; the combo keeps its current selection unless the saved queries changed.
     */
    public void update()
    {
        populateQueries();
    }
    
  private void populateQueries() {   
      Vector objects = getQueries();


      if (objects==null || objects.size()==0)
        {
            cmbQuery.removeAllItems();
            setSelectedQuery(null);
            // The overridden setEnabled also greys out the combo, both labels and the text area.
            setEnabled(false);
            old_objects = objects;
            return;
        }
      else
          setEnabled(true);

      // Sorting before the comparison means the order of the container's result affects neither
      // the change test nor the combo order.
      Collections.sort(objects);  
        
      // Returning here keeps the user's current selection when the list is unchanged: the same
      // queries (by id) wrapping the same objects, as a changed query comes as a new object.
      boolean same = objects.equals(old_objects);
      for (int i = 0; same && i < objects.size(); i++)
          same = ((SearchQuery) objects.elementAt(i)).getIData() == ((SearchQuery) old_objects.elementAt(i)).getIData();
      if (same)
          return ;
    
      cmbQuery.removeAllItems();
      for (int i=0; i < objects.size(); i++) {
          cmbQuery.addItem(objects.elementAt(i));
      }

      // After a rebuild, the first query in sorted order is selected and its description shown.
      setSelectedQuery((SearchQuery) objects.elementAt(0));

      old_objects = objects;
  }
  


  public void setEnabled(boolean b) {
    super.setEnabled(b);

    cmbQuery.setEnabled(b);
    lblQuery.setEnabled(b);
    txaDescription.setEnabled(b);
    lblDescription.setEnabled(b);
  }



    
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource().equals(cmbQuery)) {
      setSelectedQuery((SearchQuery) cmbQuery.getSelectedItem());
    }
  }


  private void setSelectedQuery(SearchQuery o)
  {
      if (o!=null)
          {
              cmbQuery.setSelectedItem(o);              
              txaDescription.setText(o.getDescription());
          }
      else
          {
              // With no queries, the combo shows an empty entry and the description is cleared.
              cmbQuery.setSelectedItem("");
              txaDescription.setText("");
          }
  }

  public String getQuery()
  {
      // The cast assumes a SearchQuery is selected, which populateQueries arranges whenever it
      // finds at least one query.
      SearchQuery query = (SearchQuery) cmbQuery.getSelectedItem();

      return query.getQuerystring();    
  }


}
