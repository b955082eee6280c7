/*
 * Shows a preference page that lists locales and lets the user pick one as the user locale. A
 * locale is listed only if it is named in the application's SUPPORTED_LOCALES preference (or a
 * built-in fallback list) and is also installed in the Java runtime. The list holds only display
 * names, rendered in Environment's current locale, so onOk maps a selection back to a Locale by
 * comparing those strings against m_supporteLocales. m_currentLocale is the locale in effect and
 * m_rememberedLocale is the one onReset returns to; both come from PreferenceManager at
 * construction and are updated together in onOk. Picking a different entry only shows a warning
 * until onOk saves it.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

public class LanguageSettings extends JPanel implements IPreferencePage, PreferenceListener

{
    /**
     * Locale that onReset restores; it changes only at construction and in onOk, so it always
     * matches the last locale this page saved.
     */
    private Locale m_rememberedLocale;
    private JPanel m_centerPanel;
    private JLabel m_currentLocaleLabel;
    private JPanel m_eastEmptyPanel;
    private JTextArea m_explainationText;
    private JPanel m_innerCenterPanel;
    /**
     * Holds display-name strings, not Locale objects; onOk maps a selected name back to a Locale
     * by string comparison.
     */
    private JList m_localeList;
    private JScrollPane m_localeListScrollPane;
    private JPanel m_northPanel;
    private JPanel m_southPanel;
    /**
     * Warning row under the list; when idle its text is a single space rather than empty, which
     * keeps the label one text line tall.
     */
    private JLabel m_warningText;
    private JPanel m_westEmptyPanel;

    /**
     * The preference manager and current locale must be read before initComponents, which formats
     * the current-locale label from m_currentLocale. Field initializers further down the class run
     * before this body, so their null defaults do not overwrite these assignments.
     */
    public LanguageSettings()
    {
        m_prefMgr = PreferenceManager.getPreferenceManager();
        m_currentLocale = m_prefMgr.getUserLocale();

        m_rememberedLocale = m_currentLocale;
        initComponents();
        DefaultListModel listModel = new DefaultListModel();
        initializeData(listModel);
        // Registers on the veaCommon application preference so that preferenceChanged runs when
        // that preference changes.
        WalletManager.getWalletManager().getCurrentWallet().getApplicationPreference("veaCommon").addPreferenceListener(this);
    }

    /**
     * Rebuilds the list from getSupportedLocales and reselects the entry for m_currentLocale,
     * scrolling it into view. Locales whose display name is null are skipped, so list indexes need
     * not line up with m_supporteLocales. If the current locale is not among the supported ones,
     * setModel has already cleared the selection and nothing ends up selected.
     */
    private void initializeData(DefaultListModel listModel)
    {
        m_supporteLocales = getSupportedLocales();

        listModel.removeAllElements();

        String currentLocaleDisplayName = m_currentLocale.getDisplayName(Environment.getCurrentLocale());

        for(int i = 0; i < m_supporteLocales.size(); i++)
        {
            Locale tempLocale = (Locale)m_supporteLocales.elementAt(i);

            String displayName = tempLocale.getDisplayName(Environment.getCurrentLocale());

            if(displayName != null)
            {
                listModel.addElement(displayName);
            }
        }

        m_localeList.setModel(listModel);
        m_localeList.setSelectedValue(currentLocaleDisplayName, true);
    }

    /**
     * Builds the candidates from the SUPPORTED_LOCALES preference (a Vector of strings parsed by
     * createLocaleObject), or from defaultLocales when that preference is absent. It then keeps
     * only the candidates equal to a locale installed in the JVM. The result follows the order of
     * Locale.getAvailableLocales rather than the preference order, and the contains check drops
     * duplicates: entries "fr_FR" and "fr_FR,x" both give fr_FR, which appears once. A string that
     * parses to null never equals an installed locale, so it never reaches the result.
     */
    public Vector getSupportedLocales()
    {
        String availableLocale = "";
        Vector locales = new Vector();
        Vector supLocales = new Vector();

        ApplicationPreference appPreference = m_prefMgr.getAppPreferences();
        Vector supportedLocales = (Vector)appPreference.getPreference("SUPPORTED_LOCALES");

        if(supportedLocales != null)
        {
            for(Iterator itr = supportedLocales.iterator(); itr.hasNext();)
            {
                availableLocale = (String)itr.next();
                Locale usrLocale = createLocaleObject(availableLocale);
                supLocales.add(usrLocale);
            }

        } else
        {
            //It will come here when SUPPORTED_LOCALES is removed from preferences object
            for(int i = 0; i < defaultLocales.length; i++)
                supLocales.add(defaultLocales[i]);

        }

        Locale installedLocales[] = Locale.getAvailableLocales();
        for(int count = 0; count < installedLocales.length; count++)
        {
            for(int k = 0; k < supLocales.size(); k++)
            {
                if(installedLocales[count].equals(supLocales.elementAt(k)) && !locales.contains(supLocales.elementAt(k)))
                    locales.add(supLocales.elementAt(k));
            }

        }

        return locales;
    }

    /**
     * Parses the part of localeStr before the first comma as language_country_variant. For
     * example, "ja_JP,anything" yields the token "ja_JP", which has two parts and gives new
     * Locale("ja", "JP"). "en" gives Locale("en", ""), and "th_TH_TH" fills all three fields. Four
     * or more parts keep only the language. An empty or all-comma input returns null.
     * StringTokenizer skips empty tokens, so "en__X" counts as two parts and yields country "X".
     */
    public static Locale createLocaleObject(String localeStr)
    {
        Locale tmpLocale = null;
        StringTokenizer localeSeperator = new StringTokenizer(localeStr, ",");
        String localeString = "";
        if(localeSeperator.hasMoreElements())
            localeString = (String)localeSeperator.nextElement();
        else
            return null;

        StringTokenizer stLocale = new StringTokenizer(localeString, "_");
        if(stLocale.countTokens() == 3)
        {
            String language = (String)stLocale.nextElement();
            String country = (String)stLocale.nextElement();
            String variant = (String)stLocale.nextElement();
            tmpLocale = new Locale(language, country, variant);

        } else
        if(stLocale.countTokens() == 2)
        {
            String language = (String)stLocale.nextElement();
            String country = (String)stLocale.nextElement();
            tmpLocale = new Locale(language, country);

        } else
        {
            String language = (String)stLocale.nextElement();
            tmpLocale = new Locale(language, "");
        }
        return tmpLocale;
    }

    /**
     * Lays out the current-locale label across the top. The centre holds the explanation text
     * above the scrolled locale list, with the warning row below, and empty east and west panels
     * pad the sides.
     */
    private void initComponents()
    {
        m_centerPanel = new JPanel();
        m_innerCenterPanel = new JPanel();
        m_eastEmptyPanel = new JPanel();
        m_westEmptyPanel = new JPanel();
        m_explainationText = new VTextArea();
        DialogUtility.getMultiLineTextAreaLabel(I18NUtility.getLocalString("LABEL.LOCALE.DESCRIPTION"), 45, m_explainationText);
        m_southPanel = new JPanel();
        m_warningText = new JLabel();
        m_localeListScrollPane = new JScrollPane();
        m_localeList = new JList();
        m_localeListScrollPane.setViewportView(m_localeList);

        m_northPanel = new JPanel();
        m_currentLocaleLabel = new JLabel();
        String localeDescription = I18NUtility.getLocalString("LABEL.CURRENT.LOCALE");
        Object argument[] = new Object[1];
        // The current locale's display name is substituted as argument 0 of the localized
        // LABEL.CURRENT.LOCALE pattern.
        argument[0] = m_currentLocale.getDisplayName(Environment.getCurrentLocale());
        localeDescription = MessageFormat.format(localeDescription, argument);

        m_currentLocaleLabel.setText(localeDescription);
        setLayout(new BorderLayout(5, 5));

        m_centerPanel.setLayout(new BorderLayout(5, 5));

        m_innerCenterPanel.setLayout(new BorderLayout());

        m_innerCenterPanel.add(m_eastEmptyPanel, "East");
        m_innerCenterPanel.add(m_westEmptyPanel, "West");

        m_explainationText.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        m_innerCenterPanel.add(m_explainationText, "North");

        m_southPanel.setLayout(new BorderLayout(5, 5));

        m_warningText.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        m_warningText.setText(" ");
        m_southPanel.add(m_warningText, "Center");

        m_innerCenterPanel.add(m_southPanel, "South");

        m_localeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change goes through localeListValueChanged, which toggles the warning.
        m_localeList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt)
            {
                localeListValueChanged(evt);
            }
        }
        );
        m_localeListScrollPane.setViewportView(m_localeList);

        m_innerCenterPanel.add(m_localeListScrollPane, "Center");

        m_centerPanel.add(m_innerCenterPanel, "Center");

        add(m_centerPanel, "Center");

        m_northPanel.setLayout(new BorderLayout(5, 5));

        m_currentLocaleLabel.setBorder(new EmptyBorder(new Insets(10, 10, 1, 1)));
        m_northPanel.add(m_currentLocaleLabel, "Center");

        add(m_northPanel, "North");

    }

    /**
     * Shows the warning icon and text while the selected name differs from the current locale's
     * name. It clears them when the selection matches or is empty (null), using an empty ImageIcon
     * and a single-space text rather than removing them.
     */
    private void localeListValueChanged(ListSelectionEvent evt)
    {

        String selectedString = (String)m_localeList.getSelectedValue();
        String currentLocaleDisplayName = m_currentLocale.getDisplayName(Environment.getCurrentLocale());
        if(!currentLocaleDisplayName.equals(selectedString) && selectedString != null)
        {
            m_warningText.setIcon(ImageLoader.getImageIcon(getClass(), "VEA_MIS_warning_16.gif"));
            m_warningText.setText(I18NUtility.getLocalString("LABEL.LOCALE.WARNING"));

        } else
        {
            m_warningText.setIcon(new ImageIcon(""));
            m_warningText.setText(" ");
        }
    }

    /**
     * Fallback candidates used only when the SUPPORTED_LOCALES preference is missing; they still
     * pass the installed-locale filter.
     */
    private Locale defaultLocales[] = {
        Locale.US, Locale.UK, Locale.JAPAN, Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.FRANCE, Locale.KOREA
    };
    public static final String SUPPORTED_LOCALES = "SUPPORTED_LOCALES";
    public static final String USER_DEFAULT_LOCALE = "USER_DEFAULT_LOCALE";
    private Locale m_currentLocale = null;
    /**
     * Locales last returned by getSupportedLocales; onOk searches this Vector, so initializeData
     * must have run first.
     */
    private Vector m_supporteLocales = null;
    private PreferenceManager m_prefMgr = null;

    /**
     * Maps the selected display name back to the first supported locale with the same name and
     * saves it as the user locale. It then updates the top label and the reset point, and rebuilds
     * the list. When nothing is selected the name is null, no locale matches, and nothing is
     * saved.
     */
    public void onOk()
    {
        String selectedLocale = (String)m_localeList.getSelectedValue();

        for(Iterator itr = m_supporteLocales.iterator(); itr.hasNext();)
        {
            Locale l = (Locale)itr.next();
            if(l.getDisplayName(Environment.getCurrentLocale()).equals(selectedLocale))
            {

                m_currentLocale = l;
                DefaultListModel listModel = (DefaultListModel)m_localeList.getModel();

                m_prefMgr.setUserLocale(m_currentLocale);

                String localeDescription = I18NUtility.getLocalString("LABEL.CURRENT.LOCALE");
                Object argument[] = new Object[1];
                argument[0] = m_currentLocale.getDisplayName(Environment.getCurrentLocale());
                localeDescription = MessageFormat.format(localeDescription, argument);

                m_currentLocaleLabel.setText(localeDescription);

                m_rememberedLocale = m_currentLocale;

                initializeData(listModel);

                break;
            }
        }

    }

    /**
     * Returns to the locale from the last onOk (or from construction), writes it back to the
     * preference manager, and refreshes the label and the list.
     */
    public void onReset()
    {
        m_currentLocale = m_rememberedLocale;
        DefaultListModel listModel = (DefaultListModel)m_localeList.getModel();
        initializeData(listModel);
        m_prefMgr.setUserLocale(m_currentLocale);
        String localeDescription = I18NUtility.getLocalString("LABEL.CURRENT.LOCALE"); //$NON-NLS-1$
        Object argument[] = new Object[1];
        argument[0] = m_currentLocale.getDisplayName(Environment.getCurrentLocale());
        localeDescription = MessageFormat.format(localeDescription, argument);

        m_currentLocaleLabel.setText(localeDescription);
        m_localeList.clearSelection();


        //for selecting current locale in the list if user is not explicitly set any
        // locales other than current locale
        String currentLocaleDisplayName = m_currentLocale.getDisplayName(Environment.getCurrentLocale());
        // If several entries share the current locale's name, the last one stays selected.
        for (int i = 0; i<listModel.getSize(); i++)
        {
            String localeString = (String)listModel.get(i);
            if (currentLocaleDisplayName.equals(localeString))
            {
                m_localeList.setSelectedIndex(i);
            }
        }

    }

    public void onHelp()
    {
        VRTSHelp.showDocument("Language.Tab", m_prefMgr.getPreferenceDialog());
    }

    /**
     * Left empty, so a reset to system defaults leaves this page's locale unchanged.
     */
    public void onSystemDefaults()
    {
    }

    public String getTitle()
    {
        return I18NUtility.getLocalString("TITLE.TAB");
    }

    public String getTooltip()
    {
        // Uses the same resource key as the title.
        return I18NUtility.getLocalString("TITLE.TAB");
    }

    public Icon getIcon()
    {
        return vrts.common.ui.util.ImageLoader.getImageIcon(getClass(), "/images/languages_16.gif");
    }

    public JComponent getComponent()
    {
        return this;
    }

    /**
     * Reapplies the look-and-feel label background to the explanation text and the current-locale
     * label on every change; the event itself is not inspected.
     */
    public void preferenceChanged(PreferenceChangeEvent e)
    {
        m_explainationText.setBackground(UIManager.getColor("Label.background"));
        m_currentLocaleLabel.setBackground(UIManager.getColor("Label.background"));
    }

}
