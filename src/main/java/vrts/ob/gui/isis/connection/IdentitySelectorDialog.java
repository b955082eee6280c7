/*
 * Shows a modal login dialog for one server. The user types a username or picks one from the
 * current wallet's identities, enters a password and domain, and can ask to save the password and
 * make the identity the default. The constructor builds the widgets, then loads the server's
 * domain list, then pre-fills from an optional identity. That order matters because the pre-fill
 * reads whether the domain combo box is enabled, and the domain load decides that. Picking a
 * wallet identity swaps the combo box to a one-entry model for that identity, and typing in the
 * username field swaps the server's model back. After the dialog closes, the caller reads
 * okPressed, getIdentity, saveIdentity and setDefault.
 */
package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;

/**
 *
 * <P>
 * Title: IdentitySelectorDialog
 * </P>
 * <P>
 * Description: This is a Connect Dialog modified to pick specified identity.
 * </P>
 *
 */
public class IdentitySelectorDialog extends JDialog {
    public static final String DONT_SHOW_PASSWORD_CONFIRM_DIALOG = "DoNotShowPasswordConfirmDialog";

    private JTextField m_identitySelector;
    JPasswordField m_password;
    private JCheckBox m_savePassword;
    private JCheckBox m_defaultIdentity;
    private JCheckBox m_showWarningDialogCB;

    /**
     * Starts false and becomes true only when OK passes its non-empty username check; Cancel
     * resets it to false, and Escape leaves it unchanged.
     */
    private boolean m_okPressed = false;
    /**
     * Captured once in the constructor; both the identity menu and its listener look identities up
     * in this wallet.
     */
    private Wallet m_currentWallet;
    String m_serverName;

    private JPopupMenu m_identityMenu;
    private JButton m_identityPicker;
    private JButton m_okButton;
    /**
     * A single listener is shared by every menu item; it finds the chosen identity through the
     * item's action command.
     */
    private ActionListener m_identityMenuListener;
    JComboBox m_domainPicker;
    /**
     * The server's domain model, built by loadDomainList; the username key listener restores it
     * after a menu pick has replaced it.
     */
    DefaultComboBoxModel m_domainsForConnectedHost;
    /**
     * Recreated on every menu pick, so it only ever holds the one domain of the picked identity.
     */
    private DefaultComboBoxModel m_transientDomainsForIdentity;
    /**
     * Set by the identity menu listener; getIdentity starts from this identity's domain before it
     * looks at the combo box.
     */
    private Identity m_selectedFromMenuIdentity;
    /**
     * getIdentity compares against this exact String instance by reference, so only this object,
     * placed in the models here, counts as "no domain".
     */
    private String m_noDomainsFound = ConnectionUtility.getLocalString( "TXT.NO_DOMAINS_FOUND" );
    /**
     * True when the server gave no String domains; the key listener uses it to decide whether the
     * restored combo box is enabled.
     */
    boolean m_noDomainsForHost = false;
    /**
     * Final and always FALSE, so the save-password confirmation can never be suppressed.
     */
    protected final Boolean m_doNotShowPasswordConfirmationDialog = Boolean.FALSE;

    /**
     * Dialog constructor.
     *
     * @param frameOwner
     *            For this dialog main application frame is required. This helps the dialog to draw itself
     *            appropriately relative to given frame.
     * @param serverName
     *            Name of the server being connected to.
     * @param domainList
     *            Domains available for the server.
     * @param initialIdentity
     *            Identity that dialog should pre-selects. If this identity is null then dialog opens up normally and
     *            allows user to pick identity.
     */
    public IdentitySelectorDialog( Frame frameOwner, String serverName, Vector domainList, Identity initialIdentity ) {
        super( frameOwner);
        m_serverName = serverName;
        // The wallet must be read before initComponents, because buildIdentityMenu, called from
        // there, lists this wallet's identities.
        m_currentWallet = WalletManager.getWalletManager().getCurrentWallet();
        initComponents();
        // loadDomainList needs m_domainPicker from initComponents, and it must run before
        // initIdentity, which branches on whether the combo box is enabled.
        loadDomainList( domainList );
        initIdentity( initialIdentity );

        setModal( true );
        // The dialog can be resized only when running on Linux.
        setResizable( OS.isLinux() );
        setTitle( new StringBuffer().append(
                ConnectionUtility.getLocalString( "TITLE.CONNECTING" ) ).append(
                " " ).append( m_serverName ).toString() );

        // ////////////////////////////////////////////////////////////////////////////////
        // Available to hitting escape button
        // ////////////////////////////////////////////////////////////////////////////////
        AbstractAction escapeAction = new AbstractAction() {
            // Escape hides the dialog without touching m_okPressed, so the caller sees it as a
            // cancel unless OK already succeeded.
            public void actionPerformed( ActionEvent e ) {
                try {
                    setVisible( false );
                } catch ( Exception ex ) {
                }
            }
        };

        ( ( JComponent )getContentPane() ).getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "cancel" );
        ( ( JComponent )getContentPane() ).getActionMap().put( "cancel",
                escapeAction );
    }

    /**
     * This method is called only once from the constructor.
     */
    private void initComponents() {
        // The cast relies on Swing's default JDialog content pane being a JPanel, which lets a
        // border be set on it.
        JPanel contentPane = ( JPanel )getContentPane();
        contentPane.setLayout( new BorderLayout() );
        contentPane.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        // Menu for the identities.
        m_identityMenu = new JPopupMenu( "Identity" );
        // Created before buildIdentityMenu so that each menu item can attach it.
        m_identityMenuListener = new IdentityMenuListener();

        // ////////////////////////////////////////////////////
        // UserName - [TextBox] Password - [TetBox
        // ////////////////////////////////////////////////////
        JPanel userPassPanel = new JPanel( new BorderLayout( 5, 5 ) );
        JLabel userName = new JLabel(ConnectionUtility.getLocalString("LABEL.USERNAME"));
        m_identitySelector = new JTextField( 20 );
        userName.setLabelFor( m_identitySelector );
        userName.setDisplayedMnemonic( ConnectionUtility.getMnemonic( "LABEL.USERNAME.MNEMONIC" ) );
        m_identitySelector.setCaretPosition( 0 );
        m_identityPicker = new JButton(ConnectionUtility.getLocalString("BTN.PICK"));
        m_identityPicker.setMnemonic( ConnectionUtility.getMnemonic( "BTN.PICK.MNEMONIC" ) );

        // Must come after m_identityPicker exists, because an empty wallet makes buildIdentityMenu
        // disable that button.
        buildIdentityMenu();

        m_identityPicker.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                Component parent = ( Component )e.getSource();
                // Drops the popup just below the Pick button: x offset 0, y offset equal to the
                // button's height.
                m_identityMenu.show( parent, 0, parent.getHeight() );
            }
        } );

        JPanel usernamePanel = new JPanel( new BorderLayout( 5, 0 ) );
        usernamePanel.add( m_identitySelector );
        usernamePanel.add( m_identityPicker, BorderLayout.EAST );

        // Domain picker
        JLabel domainPickerLabel = new JLabel(ConnectionUtility.getLocalString("LABEL.DOMAIN"));
        m_domainPicker = new JComboBox();
        domainPickerLabel.setLabelFor( m_domainPicker );
        domainPickerLabel.setDisplayedMnemonic( ConnectionUtility.getMnemonic( "LABEL.DOMAIN.MNEMONIC" ) );
        m_domainPicker.setEditable( false );

        // password field
        JLabel password = new JLabel(ConnectionUtility.getLocalString("LABEL.PASSWORD"));
        m_password = new JPasswordField( 15 );
        password.setLabelFor( m_password );
        password.setDisplayedMnemonic( ConnectionUtility.getMnemonic( "LABEL.PASSWORD.MNEMONIC" ) );

        JPanel passwordPanel = new JPanel( new BorderLayout() );
        passwordPanel.add( m_password );

        // form...
        JPanel labelPanel = new JPanel( new GridLayout( 3, 1, 10, 7 ) );
        labelPanel.add( userName );
        labelPanel.add( password );
        labelPanel.add( domainPickerLabel );

        JPanel userEntryPanel = new JPanel( new GridLayout( 3, 1, 10, 7 ) );
        userEntryPanel.add( usernamePanel );
        userEntryPanel.add( passwordPanel );
        userEntryPanel.add( m_domainPicker );

        userPassPanel.add( labelPanel, BorderLayout.WEST );
        userPassPanel.add( userEntryPanel, BorderLayout.CENTER );

        contentPane.add( userPassPanel, BorderLayout.NORTH );

        // ////////////////////////////////////////////////////
        // Save Password check
        // ////////////////////////////////////////////////////
        m_savePassword = new JCheckBox(ConnectionUtility.getLocalString("CHK.SAVE_PSWD"), false);
        m_savePassword.setMnemonic( ConnectionUtility.getMnemonic( "CHK.SAVE_PSWD.MNEMONIC" ) );
        JPanel saveIdentityPanel = new JPanel( new java.awt.FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        saveIdentityPanel.add( m_savePassword );
        m_savePassword.setMargin( new Insets( 0, 0, 0, 0 ) );

        m_defaultIdentity = new JCheckBox(ConnectionUtility.getLocalString("CHK.SET_DEFAULT"));
        /*
         * this is a checkbox, so when it is on , it means that it is the default, and when it is off, it means that
         * another check box (savePasswordBox) has changed and it was checked and it is no longer
         */
        m_defaultIdentity.setEnabled( false );

        m_defaultIdentity.setMnemonic( ConnectionUtility.getMnemonic( "CHK.SET_DEFAULT.MNEMONIC" ) );
        m_defaultIdentity.setMargin( new Insets( 0, 0, 0, 0 ) );

        m_savePassword.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent e ) {
                // The confirmation opens once the click has finished: a modal dialog opened while
                // the box is still pressed takes the focus, and Swing then releases the box and
                // toggles it back. The box's state is read again when it runs.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        // The flag is final and FALSE, so the confirmation is shown every time the
                        // box becomes checked, including when the identity menu calls
                        // setSelected(true). Unchecking it here fires the listener again with the
                        // box clear, so no second dialog appears.
                        if ( !m_doNotShowPasswordConfirmationDialog
                                .booleanValue() && m_savePassword.isSelected() ) {
                            boolean savePassword = savePasswordConfirmation();
                            if ( !savePassword ) {
                                m_savePassword.setSelected( false );
                            }
                        }

                        // Only the enabled state follows the save box; unchecking Save Password
                        // does not clear a selection already made here.
                        m_defaultIdentity.setEnabled( m_savePassword.isSelected() );
                    }
                } );
            }
        } );

        // //////////////////////////////////////////////////////////
        // Form
        // //////////////////////////////////////////////////////////
        JPanel identitySavePanel = new JPanel( new BorderLayout() );
        identitySavePanel.add( saveIdentityPanel, BorderLayout.NORTH );
        identitySavePanel.add( m_defaultIdentity, BorderLayout.SOUTH );
        identitySavePanel
                .setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ) );
        contentPane.add( identitySavePanel, BorderLayout.CENTER );

        // Add OK and CANCEL buttons
        JPanel buttonPanel = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
        JPanel southPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        m_okButton = new JButton();
        m_okButton.addActionListener( new OkActionListener() );

        JButton cancelButton = new JButton();
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                m_okPressed = false;
                setVisible( false );
            }
        } );

        // Windows and the other platforms use different resource keys for the OK and Cancel
        // labels.
        if ( OS.isWindows() ) {
            m_okButton.setText( I18NUtility.getLocalString( "BTN.OK.WINDOWS" ) );
            cancelButton.setText( I18NUtility
                    .getLocalString( "BTN.CANCEL.WINDOWS" ) );
        } else {
            m_okButton.setText( I18NUtility.getLocalString( "BTN.OK" ) );
            cancelButton
                    .setText( I18NUtility.getLocalString( "BTN.CANCEL" ) );
        }

        m_okButton.setMnemonic( I18NUtility.getMnemonic( "BTN.OK.MNEMONIC" ) );
        cancelButton.setMnemonic( I18NUtility.getMnemonic( "BTN.CANCEL.MNEMONIC" ) );
        JButton helpButton = new JButton(ConnectionUtility.getLocalString("BUTTON.HELP"));
        helpButton.setMnemonic( ConnectionUtility.getMnemonic( "BUTTON.HELP.MNEMONIC" ) );
        helpButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // Opens the connect help topic with this dialog as the owner.
                VRTSHelp.showDocument( "VEA.defaultskin.Connect",
                        IdentitySelectorDialog.this );
            }
        } );

        // The grid has one fixed row, so GridLayout adds columns as needed and the three buttons
        // get three equal cells despite the column count of 2.
        buttonPanel.add( m_okButton );
        buttonPanel.add( cancelButton );
        buttonPanel.add( helpButton );
        southPanel.add( buttonPanel );
        contentPane.add( southPanel, BorderLayout.SOUTH );

        // more internal processing.
        m_identitySelector.addKeyListener( new KeyAdapter() {
            // Only the first key typed after a menu pick does anything, because after it the model
            // is the server's again. It re-enables the combo box unless the server had no domains
            // and clears the password. m_selectedFromMenuIdentity is not reset, so getIdentity
            // still starts from that identity's domain.
            public void keyTyped( KeyEvent e ) {
                if ( m_domainPicker.getModel() != m_domainsForConnectedHost ) {
                    m_domainPicker
                            .setModel( m_domainsForConnectedHost );
                    if ( m_noDomainsForHost ) {
                        m_domainPicker.setEnabled( false );
                    } else {
                        m_domainPicker.setEnabled( true );
                    }
                    m_password.setText( "" );
                }
            }
        } );

        // Pressing Enter anywhere in the dialog runs the OK listener and its empty-username check.
        getRootPane().setDefaultButton( m_okButton );
        pack();

    }

    /**
     * Used to intialise dialog and sets identity.
     *
     * @param identity
     */
    private void initIdentity( Identity identity ) {

        // With no identity the fields stay empty and the first server domain stays selected.
        if ( identity == null ) {
            return;
        }
        String shortName = null;
        String username = identity.getName();
        if ( ( username.indexOf( "\\" ) != -1 ) && !m_domainPicker.isEnabled() ) {
            shortName = new StringBuffer().append(
                    identity.getAuthenticationInformation( "domain" )
                            .toString() ).append( "\\" ).append(
                    identity.getAuthenticationInformation( "username" )
                            .toString() ).toString();
        } else {
            shortName = identity.getAuthenticationInformation( "username" )
                    .toString();
        }

        // TODO: Filter process should not be here...
        if ( "Lioagd**oan%% @@uesr&&".equals( shortName ) ) {
            m_identitySelector.setText( "" );
        }
        else {
            m_identitySelector.setText( shortName );
        }

        // The loop picks the first combo entry equal to the identity's domain. With entries [A, B]
        // and domain "B", index 1 is selected; if nothing matches, the current selection stays.
        if ( m_domainPicker.isEnabled() ) {
            String domainName = ( identity.getAuthenticationInformation( "domain" )
                    .toString() );
            int numItems = m_domainPicker.getItemCount();
            int index = -1;
            for ( int i = 0; i < numItems; ++i ) {
                String listDomain = ( String )m_domainPicker.getItemAt( i );
                if ( domainName.equals( listDomain ) ) {
                    index = i;
                    break;
                }
            }

            if ( index != -1 ) {
                m_domainPicker.setSelectedIndex( index );
            }
        }
    }

    /**
     * Builds the popup menu of identities stored in the current wallet.
     *
     */
    private void buildIdentityMenu() {

        // Clears the menu first so the method can run again without adding duplicate items.
        m_identityMenu.removeAll();

        Vector vIdentityNameList = IdentityUtility
                .getIdentityNameList( m_currentWallet );

        String defaultIdentityName = IdentityUtility
                .getDefaultIdentityName( m_currentWallet );

        // An empty wallet disables the Pick button and leaves the menu empty.
        if ( vIdentityNameList.size() < 1 ) {
            m_identityPicker.setEnabled( false );
            return;
        }

        for ( int i = 0; i < vIdentityNameList.size(); i++ ) {
            String id = ( String )vIdentityNameList.elementAt( i );
            // The logged-on-user entry is listed only on Windows; every other name is listed on
            // all platforms.
            if ( !"Logged On User on this computer".equals( id )
                    || OS.isWindows() ) {
                // add this identity to the identity
                // menu.
                Identity userIdentity = IdentityUtility.getIdentity(
                        m_currentWallet, id );

                // Names whose identity lookup returns null get no menu item.
                if ( userIdentity != null ) {
                    JMenuItem identityItem = null;
                    if ( userIdentity.getName().equals(
                            "Logged On User on this computer" ) ) {
                        identityItem = new JMenuItem(ConnectionUtility.getLocalString("LABEL.LOGGED.ON.USER.IDENTITY"));
                    }
                    else {
                        identityItem = new JMenuItem( userIdentity.getName() );
                    }

                    // add a listener
                    identityItem.addActionListener( m_identityMenuListener );

                    // add the item to the popup.
                    m_identityMenu.add( identityItem );

                    // if a default identity is found
                    if ( defaultIdentityName != null ) {
                        // The default identity gets the localized default label appended to its
                        // text; for example, "Admin" becomes "Admin " plus that label. The action
                        // command keeps the plain name so the listener can match it.
                        if ( defaultIdentityName.equals( userIdentity
                                .getName() ) ) {
                            identityItem
                                    .setText( new StringBuffer().append(
                                            userIdentity.getName() ).append(
                                            " " ).append(ConnectionUtility.getLocalString("LABEL.DEFAULT")).toString() );
                        }
                    }
                    identityItem.setActionCommand( userIdentity.getName() );
                }
            }
        }
    }

    /**
     * Inner class that listens to the clicks.
     *
     */
    private class IdentityMenuListener implements ActionListener {

        /**
         * Method actionPerformed
         *
         * @param e
         *
         * @see ActionListener#actionPerformed(ActionEvent)
         *
         */
        public void actionPerformed( ActionEvent e ) {
            // The action command holds the raw identity name, not the displayed text that may
            // carry the default suffix.
            JMenuItem selectedIdentity = ( JMenuItem )e.getSource();
            String identityName = selectedIdentity.getActionCommand();

            Vector vIdentityNameList = IdentityUtility
                    .getIdentityNameList( m_currentWallet );

            // Re-enables the fields that a previous pick of the logged-on-user identity may have
            // disabled.
            m_identitySelector.setEnabled( true );
            m_password.setEnabled( true );
            m_savePassword.setEnabled( true );
                    // Looks the name up again by walking the wallet's name list and fetching each
                    // identity in turn; the first identity whose name matches wins.
                    for ( int i = 0; i < vIdentityNameList.size(); i++ ) {
                    Identity userIdentity = IdentityUtility.getIdentity(
                            m_currentWallet, ( String )vIdentityNameList
                            .elementAt( i ) );

                    if ( ( userIdentity != null )
                            && userIdentity.getName().equals( identityName ) ) {
                        m_selectedFromMenuIdentity = userIdentity;
                        // A fresh model on each pick, so domains from earlier picks never pile up.
                        m_transientDomainsForIdentity = new DefaultComboBoxModel();

                        // Set Name...
                        String username = ( String )userIdentity.getAuthenticationInformation( "username" );

                        if ( identityName.indexOf( "\\" ) != -1 ) {
                            // If the name containts a "\\",it means that we are dealing with and old style
                            // identity. textbox
                            // should in this case show the domain\\username text so the username will be
                            // saved correctly by
                            // the code.
                            String userName = new StringBuffer().append(
                                    userIdentity.getAuthenticationInformation(
                                            "domain" ).toString() ).append(
                                    "\\" ).append(
                                    userIdentity
                                    .getAuthenticationInformation(
                                            "username" ).toString() )
                                    .toString();
                            m_identitySelector.setText( userName );
                        } else {

                            // For the logged-on-user identity the field shows the same localized
                            // label that getIdentity compares against to build that identity, and
                            // it is locked against editing.
                            if ( username.equals( "Lioagd**oan%% @@uesr&&" ) ) {
                                m_identitySelector.setText(ConnectionUtility.getLocalString("LABEL.LOGGED.ON.USER.IDENTITY"));
                                m_identitySelector.setEnabled( false );
                            } else {
                                m_identitySelector.setText( userIdentity
                                        .getAuthenticationInformation(
                                                "username" ).toString() );
                            }
                        }

                        // set the password..
                        String password = ( String )userIdentity.getAuthenticationInformation( "password" );

                        // A stored password is shown. When none is stored, the field is cleared
                        // only if the identity does not record a saved password; otherwise the
                        // text from before stays.
                        if ( username.equals( "Lioagd**oan%% @@uesr&&" ) ) {
                            m_password.setText( password );
                            m_password.setEnabled( false );
                        }
                        else if ( password != null ) {
                            m_password.setText( password );
                        }
                        else if ( !m_selectedFromMenuIdentity
                                .isPasswordSaved() ) {
                            m_password.setText( "" );
                        }

                        // The logged-on-user identity cannot save a password, so the box is
                        // cleared and locked. Other identities copy their saved-password flag into
                        // the box.
                        if ( username.equals( "Lioagd**oan%% @@uesr&&" ) ) {
                            m_savePassword.setSelected( false );
                            m_savePassword.setEnabled( false );
                        } else {
                            m_savePassword.setSelected( m_selectedFromMenuIdentity.isPasswordSaved() );
                        }

                        // set the domain & domainpicker
                        String domain = ( userIdentity
                                .getAuthenticationInformation( "domain" )
                                .toString() );

                        // With no server domains and an identity without a domain, the combo box
                        // shows only the no-domains entry and stays disabled.
                        if ( !m_domainPicker.isEnabled() && "".equals( domain ) ) {
                            /*
                             * this identity has no domain associated, as such do not
                             * allow the domain picker to be enabled.
                             */
                            if ( "".equals( domain ) ) {
                                //set m_domainPicker to a transient state
                                m_transientDomainsForIdentity.removeAllElements();
                                m_transientDomainsForIdentity.addElement( m_noDomainsFound );
                                m_domainPicker
                                        .setEditable( true );
                                m_domainPicker
                                        .setModel( m_transientDomainsForIdentity );
                                m_domainPicker
                                        .setSelectedIndex( 0 );
                                m_domainPicker
                                        .setEnabled( false );

                            }
                        }
                        else {
                            // set a "non" transient state in the domain picker
                            m_domainPicker
                                    .setEditable( true );

                            // Otherwise the combo box holds just this identity's domain, or the
                            // no-domains entry if that domain is empty, and is disabled, so a menu
                            // pick always fixes the domain.
                            if ( "".equals( domain ) ) {
                                m_transientDomainsForIdentity
                                        .addElement( m_noDomainsFound );
                            }
                            else {
                                m_transientDomainsForIdentity
                                        .addElement( domain );
                            }

                            m_domainPicker
                                    .setModel( m_transientDomainsForIdentity );
                            m_domainPicker
                                    .setSelectedIndex( 0 );

                            m_domainPicker
                                    .setEnabled( false );

                        }

                        // Stops at the first match, so a later identity with the same name is
                        // never looked at.
                        break;
                    } else {
                        // didnt find this identity.
                        m_selectedFromMenuIdentity = null;
                        // request focus of the OK button..
                        m_okButton.requestFocus();
                    }
                }
        }
    }

    /**
     * A helper method that loads domainList provided by parent dialog into domain combobox.
     *
     * @param domainList
     *            <String>
     */
    private void loadDomainList( Vector domainList ) {
        //check the entries in the vector, make sure they are all string
        // objects.

        for ( int count = 0; count < domainList.size(); count++ ) {
            // Removes non-String entries from the caller's vector in place. The decrement
            // re-checks the index the next element shifted into: for [A, 5, B], 5 is removed at
            // index 1, count goes back to 0, and the next pass checks B at index 1.
            if ( !( domainList.elementAt( count ) instanceof String ) ) {
                domainList.remove( count );
                count--;
            }
        }

        // With no usable domains, the model holds only the no-domains entry, the combo box is
        // disabled, and the flag is set for the key listener.
        if ( domainList.size() == 0 ) {
            domainList.addElement( m_noDomainsFound );
            m_domainPicker.setEnabled( false );
            m_noDomainsForHost = true;
        } else {
            m_noDomainsForHost = false;
        }

        m_domainsForConnectedHost = new DefaultComboBoxModel( domainList );
        m_domainPicker
                .setModel( m_domainsForConnectedHost );
    }

    /**
     * Returns true if OK was pressed. Parent needs to check this to make sure user had pressed OK.
     *
     * @return boolean
     */
    public boolean okPressed() {
        // Meaningful once the modal setVisible(true) call has returned.
        return m_okPressed;
    }

    /**
     * Returns Identity entered by the user.
     *
     * @return Identity
     */
    public Identity getIdentity() {
        String userName = m_identitySelector.getText();
        //		what if the user is going to a new style.
        String domainString = "";

        /*
         * set the domain to what ever the identity had set..
         */
        if ( m_selectedFromMenuIdentity != null ) {
            domainString = ( String )m_selectedFromMenuIdentity.getAuthenticationInformation( "domain" );
        }

        if ( ( !m_domainPicker.isEnabled() ) && ( userName.indexOf( "\\" ) != -1 ) ) {
            StringTokenizer withSeparators = new StringTokenizer( userName, "\\", true );
            int tokensWithSeparators = withSeparators.countTokens();

            if ( tokensWithSeparators > 3 ) {
                String errorMsg = ISISUtility.getLocalString( "ERRMSG.CONNECTDLG2" );
                JOptionPane.showMessageDialog( Environment.getParentComponent(), errorMsg,
                        ISISUtility.getLocalString( "TITLE.ERROR" ), JOptionPane.ERROR_MESSAGE );
            }

            StringTokenizer st = new StringTokenizer( userName, "\\" );
            int tokens = st.countTokens();

            if ( tokens > 1 ) {
                String domainToken = st.nextToken();
                String userToken = st.nextToken();

                if ( ( domainToken.length() < 1 ) || ( userToken.length() < 1 ) ) {
                    String errorMsg = ISISUtility.getLocalString( "ERRMSG.CONNECTDLG2" );
                    JOptionPane.showMessageDialog( Environment.getParentComponent(), errorMsg,
                            ISISUtility.getLocalString( "TITLE.ERROR" ), JOptionPane.ERROR_MESSAGE );
                }
                userName = userToken;
                domainString = domainToken;
            } else {
                // only a single token.
                String errorMsg = ISISUtility.getLocalString( "ERRMSG.CONNECTDLG2" );
                JOptionPane.showMessageDialog( Environment.getParentComponent(), errorMsg,
                        ISISUtility.getLocalString( "TITLE.ERROR" ), JOptionPane.ERROR_MESSAGE );
            }

        }

        // The combo value fills the domain only when no domain is set yet and the selection is not
        // the no-domains instance. For example, a menu identity with domain "DOM" keeps "DOM"
        // whatever the combo box shows.
        Object domain = m_domainPicker.getSelectedItem();
        if ( ( domain != null ) && ( domain != m_noDomainsFound ) ) {
            //only set the domain if it is empty
            if ( domainString.length() == 0 ) {
                domainString = domain.toString();
            }
        }

        Identity newIdentity = null;
        // Text equal to the localized logged-on-user label produces that fixed identity with no
        // domain and its save flag off, ignoring the password field.
        if ( ( ConnectionUtility.getLocalString("LABEL.LOGGED.ON.USER.IDENTITY") ).equals( userName ) ) {
            // creates an identity called something other than username/password.
            newIdentity = new UDPIdentity("Logged On User on this computer", "Lioagd**oan%% @@uesr&&", "",
                    "ff");
            newIdentity.setSavePasswordFlag( false );
        }
        else {
            String identityName = new StringBuffer().append(
                    m_identitySelector.getText() ).append( "@" ).append(
                    domainString ).toString();
            newIdentity = new UDPIdentity( identityName, userName, domainString,
                    new String( m_password.getPassword() ) );
            // The flag is set to true whatever the checkbox says; callers read the checkbox
            // through saveIdentity.
            newIdentity.setSavePasswordFlag( true );
        }

        return newIdentity;
    }

    public boolean saveIdentity() {
        // Reports the Save Password checkbox, which the confirmation prompt may have cleared.
        return m_savePassword.isSelected();
    }

    public boolean setDefault() {
        // Reports the default checkbox's selection even if it is currently disabled.
        return m_defaultIdentity.isSelected();
    }

    /**
     * A private listener class that listens to action events for OK action
     *
     */
    private class OkActionListener implements ActionListener {
        public void actionPerformed( ActionEvent e ) {

            boolean errorCondition = false;
            // Trimmed, so a username made only of spaces counts as empty.
            String selectedIdentity = m_identitySelector.getText().trim();

            /*
             * if the selected identity box is empty OR null,
             */
            if ( selectedIdentity.length() < 1 ) {
                errorCondition = true;
            }

            if ( errorCondition ) {
                // The error leaves the dialog open and m_okPressed unchanged, so the user can
                // correct the name.
                JOptionPane.showMessageDialog( IdentitySelectorDialog.this, ConnectionUtility.getLocalString("STRING.PICK_IDENTITY"),
                        ConnectionUtility.getLocalString("STRING.ERROR_USERNAME"),
                        JOptionPane.ERROR_MESSAGE );
                return;
            }

            /*
             * all is fine
             */
            m_okPressed = true;
            // Hiding the modal dialog returns control to the caller's setVisible(true) call.
            setVisible( false );
        }
    }

    /**
     * A private class that renders username & profile icons for the list.
     *
     */
    private static class IdentityListRenderer extends DefaultListCellRenderer {
        ImageIcon displayIcon;
        /**
         * Kept for the dialog that created the renderer; getListCellRendererComponent does not
         * read it.
         */
        private final IdentitySelectorDialog dialog;

        private IdentityListRenderer( IdentitySelectorDialog dialog ) {
            super();

            this.dialog = dialog;
            // The icon is loaded once per renderer and reused for every cell.
            displayIcon = ImageLoader.getImageIcon( getClass(), "VIP_manage_profiles_16.gif" );
        }

        /**
         * @see DefaultListCellRenderer
         */
        public Component getListCellRendererComponent( JList list,
                                                       Object value, int index, boolean isSelected, boolean cellHasFocus ) {
            // The superclass sets the text from value.toString() and the selection colours; this
            // method only adds the icon.
            super.getListCellRendererComponent( list, value, index,
                    isSelected, cellHasFocus );

            // Only IdentityWrapper values get the profile icon; any other value is drawn as plain
            // text.
            if ( value instanceof IdentityWrapper ) {
                setIcon( displayIcon );
            }

            return this;
        }
    }

    /**
     * A private class that is used to wrap Identity objects and sends their toSTring() as stringFormat.
     *
     */
    private class IdentityWrapper {
        Identity m_identity;
        String m_stringFormat;

        IdentityWrapper( Identity identity ) {
            m_identity = identity;
            // Builds the display text once. For example, name "Work", username "user1" and domain
            // "DOM" give "Work - [user1@DOM]". The Object casts route through append(Object), so a
            // missing value shows as "null".
            m_stringFormat = new StringBuffer().append(
                    m_identity.getName() ).append( " - [" ).append(
                    ( Object )m_identity.getAuthenticationInformation(
                            "username" ) ).append( "@" ).append(
                    ( Object )m_identity.getAuthenticationInformation(
                            "domain" ) ).append( "]" ).toString();
        }

        public String toString() {
            return m_stringFormat;
        }
    }

    /**
     * This is the panel displayed when user checks the "save password", what will be displayed is a reminder that this
     * software stores passwords locally on the machine.
     *
     * @return true if the user confirmed saving the password
     */
    public boolean savePasswordConfirmation() {
        // The warning text is put in a wrapped HTML label inside a panel so it can be passed to
        // JOptionPane as the message.
        JPanel msgPanel = new JPanel( new BorderLayout( 0, 8 ) );
        String warningMsg = ConnectionUtility.getLocalString("savePasswordMsg");
        String title = ConnectionUtility.getLocalString("savePasswordTitle");
        JLabel message = vrts.common.ui.util.DialogUtility
                .getHTMLLabel( warningMsg, 50 );
        message.setBorder( BorderFactory.createEmptyBorder( 0, 4, 0, 2 ) );
        msgPanel.add( message );

        // Modal on this dialog; the Save Password item listener runs it after the click has
        // finished.
        int response = JOptionPane.showConfirmDialog( this, msgPanel, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

        // Only Yes confirms; No or closing the prompt returns false, and the item listener then
        // unchecks Save Password.
        return ( response == JOptionPane.YES_OPTION );
    }
}
