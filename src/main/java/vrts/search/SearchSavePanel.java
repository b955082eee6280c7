/*
 * Builds a form for saving a search query under a name: an editable combo over the existing saved
 * queries, a description field and an active checkbox. Both constructors store their arguments and
 * then call buildUI, which lays out the widgets and, when a SearchQuery was given, fills the form
 * from it. Picking a saved query in the combo runs actionPerformed, which copies that query's
 * description and active flag into the form. Callers read the result through getName, getQuery,
 * getDescription and getActive. getQuery returns null when the name was typed rather than picked.
 */
package vrts.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vrts.common.ui.VCheckBox;
import vrts.common.ui.VComboBox;
import vrts.common.ui.VLabel;
import vrts.common.ui.VPanel;
import vrts.search.vrts.onegui.util.MnemonicUtil;
import vrts.search.vrts.onegui.vm.widgets.VoSeparator;
import vrts.search.vrts.onegui.vm.widgets.VoTextField;

public class SearchSavePanel extends VPanel implements ActionListener{

    private String query = null;
    private SearchQuery query_object=null;
    private VComboBox cmbName;
    private VoTextField txtDescription;
    private VCheckBox chkActive;
    Vector queries;
        
  public SearchSavePanel(Vector qs, String q)
  {
    this.query = q;
    queries = qs;
    
    // buildUI comes last because it builds the combo from queries and reads query_object, so both
    // must be assigned first.
    buildUI();
  }  

  /**
   * Used to edit an existing saved query: buildUI prefills the form from q and selects it in the
   * combo.
   */
  public SearchSavePanel(Vector qs, SearchQuery q)
  {
    this.query_object = q;
    queries = qs;
    
    buildUI();
  }  

  
  private void buildUI()
  {

    VLabel lblInfo = new VLabel(SearchCommon.resource.getText("SearchSavePanel_INFO"),  SearchCommon.images.SEARCH_LARGE, VLabel.LEFT);            

    GridBagConstraints gridBag = new GridBagConstraints();   
    setLayout(new GridBagLayout());         

    // Grid rows: 0 holds the info label and 1 a separator, both spanning two columns; 2 holds the
    // name, 3 the description, 4 the checkbox in column 1 only, and 5 a closing separator.
    add(lblInfo, new GridBagConstraints(0,0,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,5,0,10),0,0));           
    add(new VoSeparator(), new GridBagConstraints(0,1,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,10),0,0));           

    cmbName = new VComboBox(queries);
    // Leaves the editor empty for a new name, and setEditable lets the user type a name that is
    // not in the list.
    cmbName.setSelectedIndex(-1);  /* Select none */
    cmbName.setEditable(true);
    // The listener is registered before the prefill below, so the setSelectedItem there also
    // reaches actionPerformed, which copies the description and active flag a second time.
    cmbName.addActionListener(this);

    VLabel lblName = new VLabel(SearchCommon.resource.getText("SearchSavePanel_NAME"));           
    add(lblName, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,5),0,0));           
    add(cmbName, new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,10),0,0));           
    lblName.setLabelFor(cmbName);
    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchSavePanel_NAME"), lblName);
    lblName.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchSavePanel_NAME_DESCR"));           


    txtDescription = new VoTextField(20);
    VLabel lblDescription = new VLabel(SearchCommon.resource.getText("SearchSavePanel_DESCRIPTION"));           
    lblDescription.setLabelFor(txtDescription);
    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchSavePanel_DESCRIPTION"), lblDescription);
    lblDescription.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchSavePanel_DESCRIPTION_DESCR"));           

    add(lblDescription, new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,5),0,0));           
    add(txtDescription, new GridBagConstraints(1,3,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,10),0,0));           


    chkActive = new VCheckBox(SearchCommon.resource.getText("SearchSavePanel_ACTIVE"));           
    // New saves default to active; when a query is given, its own flag replaces this below.
    chkActive.setSelected(true);
    MnemonicUtil.setMnemonicToControl(SearchCommon.resource.getMnemonic("SearchSavePanel_ACTIVE"), chkActive);
    chkActive.getAccessibleContext().setAccessibleDescription(SearchCommon.resource.getText("SearchSavePanel_ACTIVE_DESCR"));           


    // Prefill happens only for the constructor that took a SearchQuery; the string constructor
    // leaves the form blank apart from the active default.
    if (query_object!=null)
      {
        txtDescription.setText(query_object.getDescription());
    
        query = query_object.getQuerystring();
        cmbName.setSelectedItem(query_object);
        chkActive.setSelected(query_object.getActive());
      }

    add(chkActive, new GridBagConstraints(1,4,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,5),0,0));             
    add(new VoSeparator(), new GridBagConstraints(0,5,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,10),0,0));           

  }  
  

    
    public void actionPerformed(ActionEvent evt)
    {

        // Only SearchQuery items carry a description, so a typed name arrives as a String and
        // leaves text already entered in the fields untouched.
        if (evt.getSource().equals(cmbName)) {
            Object obj = cmbName.getSelectedItem();
            if (obj instanceof SearchQuery) {
                txtDescription.setText(((SearchQuery) obj).getDescription());
                chkActive.setSelected(((SearchQuery) obj).getActive());
            }
        }

    }
    



  /**
   * This overrides Component.getName, so anything reading the component name gets the query name.
   * Reads the name editor, so a typed name counts before the combo commits it: returns the typed
   * text unless the editor still shows a chosen saved query, and an empty string while nothing is
   * typed.
   */
  public String getName()
  {
      Object obj = cmbName.getEditor().getItem();
      if (obj instanceof SearchQuery)
          return ((SearchQuery) obj).getName();
      else
          return (String) obj;
  }

  /**
   * Like getName, this reads the editor, so typing over a picked entry makes it return null even
   * after a saved query was chosen; it returns null whenever the editor holds typed text instead
   * of a SearchQuery.
   */
  public SearchQuery getQuery()
  {
      Object obj = cmbName.getEditor().getItem();
      if (obj instanceof SearchQuery)
          return (SearchQuery) obj;
      return null;
  }

  public String getDescription()
  {
    // Trimmed, so a description made only of spaces comes back empty.
    return txtDescription.getText().trim();
  }
  
  public boolean getActive()
  {
    return chkActive.isSelected();
  }
  



}
