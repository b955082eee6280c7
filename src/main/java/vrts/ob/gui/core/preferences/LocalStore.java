/*
 * Provides a preference page with a checkbox that clears extensions and messages on exit, a button
 * that purges extensions and catalogs at once, and a button that resets every tab to system
 * defaults. That last button asks for yes/no confirmation, then calls onSystemDefaults on the page
 * of every tab in the preferences dialog. The constructor loads the stored flags through
 * UserPreferenceUtility before init builds the widgets from them. onOk writes the flags back and
 * asks PreferenceManager to save. The checkbox only marks isModified, and that flag makes onOk set
 * the SYSTEM_PREFERENCE key back to false, undoing what the reset button stored.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.ExtensionPurger;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;

public class LocalStore extends JPanel implements IPreferencePage {

	/**
	 * This field and clearMsgOnExit are always loaded from, and saved as, the same value; the
	 * message key is written here but never read.
	 */
	private boolean clearExtOnExit;
	private boolean clearMsgOnExit;
	/**
	 * Loaded from the preferenceDefaults key and written back unchanged by onOk; nothing in this
	 * class alters it.
	 */
	private boolean clearSavedPreferences;

	public final static String preferenceExtKey = "EXTENSION_PREFERENCE";
	public final static String preferenceMsgKey = "MESSAGE_PREFERENCE";
	/**
	 * preferenceDefaults holds key "SYSTEM_DEFAULTS", while the constant named SYSTEM_DEFAULTS
	 * holds key "SYSTEM_PREFERENCE"; they are two separate preferences.
	 */
	public final static String preferenceDefaults = "SYSTEM_DEFAULTS"; 
	public final static String SYSTEM_DEFAULTS = "SYSTEM_PREFERENCE"; 
	public final static String preferenceHistKey = "HISTORY_PREFERENCE";

	private JPanel p_centerTop;
	private JPanel p_bottom;
	private JCheckBox chk_delExt;
	private JTextArea centerLabel;
	private JTextArea preferenceLabel;
	private JButton bt_purgeExtNow;

	private static LocalStore localStore;
	/**
	 * Set by any checkbox click and cleared only by onOk; onReset leaves it set.
	 */
	private boolean isModified = false;

   /**
    * Returns the cached page, creating it on the first call.
    */
   public static LocalStore getInstance()
   {
	   if(localStore != null)
	   {
		   return localStore;
	   }
	   localStore = new LocalStore();
	   return localStore;
   }	 
	 

	/**
	 * The flags must be loaded before init, which uses clearExtOnExit as the checkbox's initial
	 * state.
	 */
	public LocalStore() {
		// initialize the preferences
		Boolean systemDefault = (Boolean) UserPreferenceUtility.getUserPreference(SYSTEM_DEFAULTS);
		// Seeding SYSTEM_PREFERENCE with false gives the clear-preferences button a Boolean to
		// unbox later.
		if (systemDefault == null) {
		  UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,
					Boolean.FALSE);
		}
				
		// A missing extension preference means false for both exit flags; a present one is cast to
		// Boolean.
		Object pref1 = UserPreferenceUtility.getUserPreference(preferenceExtKey);
		if (pref1 == null) {
			clearExtOnExit = false;
			clearMsgOnExit = false;
		} else {
			Boolean clear =  (Boolean)pref1;
			clearExtOnExit = clear.booleanValue();
			clearMsgOnExit = clear.booleanValue(); 
		}
		
		Object def_pref = UserPreferenceUtility.getUserPreference(preferenceDefaults);
		if (def_pref == null) {
				clearSavedPreferences = false;
		} else {
			Boolean clear =  (Boolean)def_pref;
			clearSavedPreferences = clear.booleanValue();
		}	
		
		init();
	}

	/**
	 * Builds two wrapped, non-editable text areas that act as labels. They are disabled and
	 * non-opaque, and take the preference manager's colours so the disabled text shows in the
	 * foreground colour.
	 */
	public void init() {
		 centerLabel = new VTextArea(I18NUtility.getLocalString("TEXT.EXTENSION.STR"));
		 preferenceLabel = new VTextArea(I18NUtility.getLocalString("TEXT.PREFERENCES.STR"));
		 
		 PreferenceManager pm = PreferenceManager.getPreferenceManager();

		   centerLabel.setPreferredSize( new Dimension(200,25) );
		   centerLabel.setLineWrap(true);
           centerLabel.setWrapStyleWord(true);
		   centerLabel.setEnabled(false);
		   centerLabel.setEditable(false);
		   centerLabel.setOpaque(false);
		   centerLabel.setDisabledTextColor(pm.getForegroundColor());
		   centerLabel.setBackground(pm.getBackgroundColor());  
		   centerLabel.setMargin( new Insets(0,2,0,0) );
		   
		   preferenceLabel.setLineWrap(true);
           preferenceLabel.setWrapStyleWord(true);
		   preferenceLabel.setEnabled(false);
		   preferenceLabel.setEditable(false);
		   preferenceLabel.setOpaque(false);
		   preferenceLabel.setDisabledTextColor(pm.getForegroundColor());
		   preferenceLabel.setBackground(pm.getBackgroundColor());  
		   preferenceLabel.setMargin( new Insets(0,2,0,0) );

		chk_delExt = new JCheckBox(I18NUtility.getLocalString("CHECK.DELETE_EXTENSIONS.STR"), clearExtOnExit);
       	chk_delExt.setMnemonic(I18NUtility.getMnemonic("CHECK.DELETE_EXTENSIONS.STR.MNEMONIC"));
		chk_delExt.addActionListener(new CheckBoxStateListener());
		chk_delExt.setMargin( new Insets(0,0,0,0) );

		bt_purgeExtNow = new JButton(I18NUtility.getLocalString("BTN.DELETE_EXTENSIONS_NOW"));
		bt_purgeExtNow.setMnemonic(
				  I18NUtility.getMnemonic(
					  "BTN.DELETE_EXTENSIONS_NOW.MNEMONIC"));
					  
		// Purges extensions, then catalogs, at once; the stored checkbox preference is not
		// touched.
		bt_purgeExtNow.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					ExtensionPurger.purgeExtensionsNow();
					ExtensionPurger.purgeCatalogsNow();
				}
			} );
		JPanel upper = new JPanel();
		upper.setBorder( BorderFactory.createEmptyBorder(3,5,5,5) );
		upper.setLayout( new GridBagLayout() );
		// One column of four rows: the description, a 10-pixel strut, the checkbox, and the purge
		// button. The button is anchored east without fill so it keeps its preferred size while
		// the rows above stretch.
		GridBagConstraints c = new GridBagConstraints();
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		c.gridx = 0;
		upper.add( centerLabel, c );
		c.gridy++;
		upper.add( Box.createVerticalStrut( 10 ), c );
		c.gridy++;
		upper.add( chk_delExt , c );
		c.gridy++;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		upper.add( bt_purgeExtNow, c );

		p_centerTop = new JPanel();
		p_centerTop.setLayout(new BorderLayout());
		p_centerTop.setBorder(BorderFactory.createTitledBorder(I18NUtility
				.getLocalString("BORDER.EXTENSION")));
		p_centerTop.add( upper, BorderLayout.CENTER );
		
		p_bottom = new JPanel();
		p_bottom.setBorder(BorderFactory.createTitledBorder(I18NUtility.getLocalString("BORDER.PREFERENCES")));
		p_bottom.setLayout(new BoxLayout (p_bottom,BoxLayout.Y_AXIS));
		
		JPanel p_infoPreferences = new JPanel(new BorderLayout());
		p_infoPreferences.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
		p_infoPreferences.add(preferenceLabel, BorderLayout.CENTER);
		
		p_bottom.add(p_infoPreferences);
		
		
		JPanel p_controlsPreferences = new JPanel();
		p_controlsPreferences.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
		p_controlsPreferences.setLayout(new BoxLayout (p_controlsPreferences,BoxLayout.X_AXIS));
		
		JButton btn_clearPreferences = new JButton (I18NUtility.getLocalString("BTN.PREFERENCES"));
		btn_clearPreferences.setMnemonic(I18NUtility.getMnemonic("BTN.PREFERENCES.MNEMONIC"));
		
		p_controlsPreferences.add(Box.createGlue());
		
		p_controlsPreferences.add(btn_clearPreferences);
		
		// After a Yes, marks SYSTEM_PREFERENCE true and calls onSystemDefaults on each tab's page;
		// choosing No changes nothing.
		btn_clearPreferences.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					int i =0;
					PreferencesDialog dlg = (PreferencesDialog)PreferenceManager.getPreferenceManager().getPreferenceDialog();
					JTabbedPane tabbedPane = dlg.getPreferencePane();
					int tabCount = tabbedPane.getTabCount();
					
					Boolean systemDefault = (Boolean) UserPreferenceUtility.getUserPreference(SYSTEM_DEFAULTS);
					// Unboxed without a null check; this relies on the constructor having seeded
					// the key.
					boolean isDefault = systemDefault.booleanValue();
					
					int ans = JOptionPane.showConfirmDialog(dlg,
									   I18NUtility.getLocalString("WARNING.PREFERENCES.DELETE") ,
									   I18NUtility.getLocalString("TITLE.PREFERENCES.DELETE"),
									   JOptionPane.YES_NO_OPTION);
					if (ans == JOptionPane.YES_OPTION)
					{
					if(!isDefault)
					UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,
						new Boolean(true));
					
					for (i=0; i<tabCount;i++)
					{
						JComponent component = (JComponent)tabbedPane.getComponent(i);
						IPreferencePage page = dlg.getPageForComponent(component);
						
						// Only Error subclasses are caught here; each one is logged when
						// Environment.debug is set, and the loop goes on to the next tab.
						try
						{
							page.onSystemDefaults();
						}
						catch(Error ae)
						{
							if(Environment.debug) 
			    			Debug.write ("Error in Resetting System Defaults: " + ae);
						}
					}
					}
				}
			} );
			
		p_bottom.add(p_controlsPreferences);

		//===========Panels For Tabs==================//

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
		mainPanel.add(p_centerTop);
		mainPanel.add(p_bottom);

		// The panels sit in NORTH with glue in CENTER, so extra height goes below them instead of
		// stretching the groups.
		this.setLayout( new BorderLayout() );
		this.add( mainPanel, BorderLayout.NORTH );
		this.add( Box.createVerticalGlue(), BorderLayout.CENTER );
		resetState();
	}
	

	/**
	 * Puts the checkbox back to clearExtOnExit, the value loaded at construction or last saved by
	 * onOk.
	 */
	private void resetState()
	{
		chk_delExt.setSelected( clearExtOnExit );
		}

    /**
     * If the checkbox was clicked since the last OK, SYSTEM_PREFERENCE is set back to false. The
     * checkbox state is then stored under both the extension and message keys, and
     * clearSavedPreferences under its own key. Example: ticking the box once gives isModified
     * true, so SYSTEM_PREFERENCE becomes false and both keys become true.
     */
    public void onOk() {
    	
		if (isModified)
		{
			UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,
						Boolean.FALSE);
			isModified = false;
		}
    	
        clearExtOnExit = chk_delExt.isSelected();
		clearMsgOnExit = clearExtOnExit;
        
        UserPreferenceUtility.setUserPreference(
				    preferenceExtKey, new Boolean(clearExtOnExit));
		UserPreferenceUtility.setUserPreference(
				    preferenceMsgKey, new Boolean(clearMsgOnExit));
		UserPreferenceUtility.setUserPreference(
					preferenceDefaults, new Boolean(clearSavedPreferences));

		//Overriding preference dialog modal background color...
		PreferenceManager pm = PreferenceManager.getPreferenceManager();
		centerLabel.setDisabledTextColor(pm.getForegroundColor());
		centerLabel.setBackground(pm.getBackgroundColor());
		centerLabel.validate();
		
		preferenceLabel.setDisabledTextColor(pm.getForegroundColor());
		preferenceLabel.setBackground(pm.getBackgroundColor());
		preferenceLabel.validate();
		// Saving comes after every key is set, so one save covers all of this page's changes.
		pm.savePreferences();
       
    }
   	
    public void onReset() 
    {
        resetState();
    }
	
	
	/**
	 * Stores false for the three flag keys, sets the two retention values, and unticks the box. It
	 * leaves clearExtOnExit and isModified alone, so a later onReset ticks the box again if
	 * clearExtOnExit was true, even though the stored preference is already false.
	 */
	public void onSystemDefaults()
	{	
		Boolean defaultBoolean = Boolean.FALSE;
		UserPreferenceUtility.setUserPreference( preferenceExtKey, defaultBoolean );
		UserPreferenceUtility.setUserPreference( preferenceMsgKey,  defaultBoolean );
		UserPreferenceUtility.setUserPreference(preferenceDefaults,defaultBoolean);
		
		chk_delExt.setSelected( false );
      
      	UserPreferenceUtility.setUserPreference("IS_ENABLE_RETENTION", "ENABLE_RETENTION");
		UserPreferenceUtility.setUserPreference("ASK_RETENTION", "ASK_RETENTION_YES");
		
		//Overriding preference dialog modal background color...
		centerLabel.setDisabledTextColor(PreferenceManager.getPreferenceManager().getForegroundColor());
		centerLabel.setBackground(PreferenceManager.getPreferenceManager().getBackgroundColor());
		centerLabel.validate();
		
		preferenceLabel.setDisabledTextColor(PreferenceManager.getPreferenceManager().getForegroundColor());
		preferenceLabel.setBackground(PreferenceManager.getPreferenceManager().getBackgroundColor());
		preferenceLabel.validate();
				
	} 
	
	
	public String getTitle() {
		return I18NUtility.getLocalString("TITLE.EXTENSION_PREFERENCE");
	}

	public String getTooltip() {
		return I18NUtility.getLocalString("TOOLTIP.EXTENSION_PREFERENCE");
	}

	public Icon getIcon() {
		return ImageLoader.getImageIcon( getClass(),"/images/settings_16.gif");
	}

	public JComponent getComponent() {
		return this;
	}
	
	public void onHelp() 
	{		
		VRTSHelp.showDocument("Advanced.Tab", PreferenceManager.getPreferenceManager().getPreferenceDialog());
	}

	/**
	 * Any click counts as a modification, even one that restores the original state.
	 */
	private class CheckBoxStateListener implements ActionListener {
					
		public void actionPerformed (ActionEvent ae)	{
		  isModified = true;
		}//end of actionPerformed(ActionEvent ae)

	}//end of class CheckBoxStateListener
	
}
