package vrts.ob.gui.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vrts.common.ui.VScrollPane;
import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.SystemProperties;

/**
 * This class extends swing JDialog to display "About" Dialog box in an OB
 * client product.
 * 
 */
public class AboutHelpDialog extends JDialog {
    private static AboutHelpDialog m_ahDlg = null;
    /**
     * These fields are static and shared by every per-frame dialog, so each constructor call
     * overwrites the values for all of them; only the third-party text, which collects the
     * appended messages, is kept.
     */
    private static String m_productName;
    private static String m_productVersion;
    private static String m_productVersionString;
    private static String m_copyrightMessage;
    private static String m_thirdPartyCopyrightMessage;
    private static String m_trademarkLegend;

    private Font m_productNameFont;

    private static ImageIcon m_brandLogoIcon;

    private static ImageIcon m_bannerImage;
    private static ImageIcon m_productNameImage;

    private JPanel m_southPanel;
    private JLabel m_watermarkLogo;
    private JLabel m_versionLabel;
    private JLabel m_copyrightLabel;
    private JTextArea m_thirdPartyCopyrightArea;
    private JTextArea m_trademarkLegendArea;
    private JScrollPane m_thirdPartyCopyrightAreaPane;
    Container m_dialogContentPane;

    private JPanel m_skinAboutBox;

    boolean m_isPacked = false;
    private Color m_dialogBackgroundColor;

    private static final int correctFontSize = 11;
    private final static Color watermarkBackgroundColor = Color.white;
    private final static Color bannerBackgroundColor = Color.white;
    private OkHandler m_okHandler;

    private static HashMap m_frameDialogMap;

    private AboutHelpDialog(Frame f, String title, boolean modal) {
        super(f, title, modal);
        // Only Linux lets the user resize the dialog; elsewhere the size comes from pack().
        setResizable(OS.isLinux());
        m_dialogBackgroundColor = Color.white;
        // With the Windows high-contrast flag set, the default background is kept instead of white
        // so the user's contrast scheme still applies.
        if (OS.isWindows()) {
            if (SystemProperties.getSystemProperties()
                    .isHighConstrastFlagSet() == true) {
                m_dialogBackgroundColor = getBackground();
            }
        }
        setBackground(m_dialogBackgroundColor);
        addKeyListener(new KeyHandler(this));
        addWindowListener(new WindowHandler(this));

        m_productName = I18NUtility.getLocalString("PRODUCT.NAME");
        m_productVersion = Environment.getCurrentVersion();
        m_copyrightMessage = new StringBuffer().append(I18NUtility.getLocalString("COPYRIGHT.YEAR")).append(" ").append(
                I18NUtility.getLocalString("COPYRIGHT.COMPANY")).append(". ")
                .append(I18NUtility.getLocalString("COPYRIGHT.RIGHTS_RESERVED")).append(".").toString();
        // The shared third-party text starts empty with the first dialog; a dialog for another
        // frame keeps the messages appended through earlier instances.
        if (m_thirdPartyCopyrightMessage == null) {
            m_thirdPartyCopyrightMessage = "";
        }
        m_trademarkLegend = I18NUtility.getLocalString("COPYRIGHT.TM_LEGEND");
        m_brandLogoIcon = ImageLoader
                .getImageIcon(this.getClass(), "VIP_aboutWatermark.gif");
        m_bannerImage = ImageLoader.getImageIcon(this.getClass(),
                "VIP_aboutHeader.gif");
        m_productNameImage = ImageLoader.getImageIcon(this.getClass(),
                "VIP_aboutProductName.gif");

        // createComponents reads the images, messages and background set above, and it creates
        // m_okHandler, which the Escape binding below needs.
        createComponents(f);

        // The focused-window input map makes Escape hide the dialog whichever child has focus;
        // KeyHandler only sees keys sent to the dialog window itself.
        JComponent rootPane = (JComponent) this.getContentPane();
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        rootPane.getActionMap().put("cancel", m_okHandler);

    }

    private void createComponents(Frame f) {

        m_dialogContentPane = this.getContentPane();
        m_dialogContentPane.setLayout(new BorderLayout());
        // Decorate the content Pane
        m_dialogContentPane.setBackground(m_dialogBackgroundColor);
        if (m_dialogContentPane instanceof JComponent)
            ((JComponent) m_dialogContentPane).setBorder(BorderFactory
                    .createEmptyBorder(0, 0, 0, 0));

        // Create the OK button
        m_southPanel = new JPanel(new BorderLayout());
        m_southPanel.setBackground(m_dialogBackgroundColor);
        JButton southOKButton = new JButton(I18NUtility.getOKString());
        southOKButton.setBackground(m_dialogBackgroundColor);
        southOKButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));

        m_okHandler = new OkHandler(this);
        southOKButton.addActionListener(m_okHandler);
        JPanel okButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,
                0));
        okButtonPanel.setBackground(m_dialogBackgroundColor);
        okButtonPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        okButtonPanel.add(southOKButton);
        m_southPanel.add(okButtonPanel);
        m_southPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        // Create the watermark logo label
        JPanel watermarkPanel = new JPanel(new FlowLayout());
        watermarkPanel.setBackground(watermarkBackgroundColor);
        m_watermarkLogo = new JLabel(m_brandLogoIcon);
        m_watermarkLogo.setIconTextGap(0);
        watermarkPanel.add(m_watermarkLogo);
        m_dialogContentPane.add(watermarkPanel, BorderLayout.WEST);
        m_watermarkLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Create Banner logo
        JLabel bannerLogo = new JLabel(m_bannerImage);
        bannerLogo.setIconTextGap(0);
        bannerLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        m_dialogContentPane.add(bannerLogo, BorderLayout.NORTH);

        // Create Product Name label
        JLabel productNameLabel = new JLabel(m_productNameImage);
        productNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        JPanel productNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,
                0));
        productNamePanel.setBackground(m_dialogBackgroundColor);
        productNamePanel
                .setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));
        productNamePanel.add(productNameLabel);

        // Create the Version label
        m_productVersionString = new StringBuffer().append(I18NUtility.getLocalString("PRODUCT.VERSION")).append(" ")
                .append(Environment.getCurrentVersion()).toString();
        m_versionLabel = new JLabel(m_productVersionString);
        m_versionLabel.setHorizontalAlignment(JLabel.LEFT);
        JPanel versionPanel = new JPanel(
                new FlowLayout(FlowLayout.LEFT, 0, 0));
        versionPanel.add(m_versionLabel);
        versionPanel.setBackground(m_dialogBackgroundColor);
        versionPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 30, 0));

        // Create the copyright label
        m_copyrightLabel = new JLabel(m_copyrightMessage);
        m_copyrightLabel.setHorizontalAlignment(JLabel.LEFT);
        JPanel copyrightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,
                0));
        copyrightPanel.add(m_copyrightLabel);
        copyrightPanel.setBackground(m_dialogBackgroundColor);
        copyrightPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

        // Starts empty; 7 rows by 35 columns sets its preferred size. Its text is filled in by
        // layoutComponents each time the dialog is shown.
        m_thirdPartyCopyrightArea = new VTextArea("", 7, 35);
        m_thirdPartyCopyrightArea.setEditable(false);
        // Disabled so it is read-only and not selectable, with the disabled colour set to the
        // normal foreground so the text does not look greyed out.
        m_thirdPartyCopyrightArea.setEnabled(false);
        m_thirdPartyCopyrightArea.setLineWrap(true);
        m_thirdPartyCopyrightArea.setWrapStyleWord(true);
        m_thirdPartyCopyrightArea.setDisabledTextColor(m_thirdPartyCopyrightArea.getForeground());
        m_thirdPartyCopyrightArea.setMargin(new Insets(2, 4, 4, 4));
        m_thirdPartyCopyrightAreaPane = new VScrollPane(
                m_thirdPartyCopyrightArea);
        m_thirdPartyCopyrightAreaPane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_thirdPartyCopyrightAreaPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_thirdPartyCopyrightArea.setBackground(Color.white);
        m_thirdPartyCopyrightAreaPane.setBackground(Color.white);

        // Trademark legend
        m_trademarkLegendArea = new VTextArea(m_trademarkLegend);
        m_trademarkLegendArea.setEditable(false);
        m_trademarkLegendArea.setEnabled(false);
        m_trademarkLegendArea.setDisabledTextColor(m_trademarkLegendArea.getForeground());
        // Non-opaque so the legend shows the dialog background behind it.
        m_trademarkLegendArea.setBackground(this.getBackground());
        m_trademarkLegendArea.setOpaque(false);
        m_trademarkLegendArea.setLineWrap(true);
        m_trademarkLegendArea.setWrapStyleWord(true);
        // Outside Windows the legend is given a fixed six-row height and the dialog is packed here
        // as well.
        if (!OS.isWindows()) {
            m_trademarkLegendArea.setRows(6);
            pack();
        }

        m_trademarkLegendArea.setBorder(BorderFactory.createEmptyBorder(12, 0,
                10, 0));

        // Do the right Panel, the main panel
        JPanel rightPanel = new JPanel();
        rightPanel.setBackground(m_dialogBackgroundColor);
        rightPanel.setBorder(BorderFactory.createEmptyBorder(12, 5, 15, 25));

        BoxLayout layoutForRight = new BoxLayout(rightPanel,
                BoxLayout.Y_AXIS);
        rightPanel.setLayout(layoutForRight);
        // BoxLayout Y_AXIS stacks the components in the order they are added, top to bottom.
        rightPanel.add(productNamePanel);
        rightPanel.add(versionPanel);
        rightPanel.add(copyrightPanel);
        rightPanel.add(m_thirdPartyCopyrightAreaPane);
        rightPanel.add(m_trademarkLegendArea);
        rightPanel.add(m_southPanel);
        m_dialogContentPane.add(rightPanel, BorderLayout.CENTER);
    }

    /**
     * pack must come before positioning, because centering uses the packed size. The screen clamp
     * runs last so it sees the final bounds.
     */
    private void layoutComponents() {
        m_thirdPartyCopyrightArea
                .setText(getThirdPartyCopyrightMessage());
        pack();
        // If there is no active frame, the null owner makes setLocationRelativeTo center the
        // dialog on the screen.
        setLocationRelativeTo((Frame) FrameManager.getInstance()
                .getActiveFrame());
        DialogUtility.ensureFitToScreen(this);
    }

    /**
     * This method is use to get the OB client product name.
     * 
     */
    public String getProductName() {
        return m_productName;
    }

    /**
     * This method is use to get the OB client product version.
     * 
     */
    public String getProductVersion() {
        return m_productVersion;
    }

    /**
     * This method is use to get the OB client Copyright message.
     * 
     */
    public String getCopyrightMessage() {
        return m_copyrightMessage;
    }

    /**
     * This method is use to get the OB client Third Party Copyright message.
     * 
     */
    public String getThirdPartyCopyrightMessage() {
        return m_thirdPartyCopyrightMessage;
    }

    /**
     * This method is use to set the OB client product name.
     * 
     */
    public void setProductName(String ProductName) {
        m_productName = ProductName;
    }

    /**
     * This method is use to set the OB client product version.
     * 
     */
    public void setProductVersion(String productVersion) {
        m_productVersion = productVersion;
    }

    /**
     * Does nothing; the product logo cannot be changed.
     * 
     */
    public void setProductLogo(String productLogo) {

    }

    /**
     * Does nothing; the product logo cannot be changed.
     * 
     */
    public void setProductLogo(ImageIcon productLogoIcon) {

    }

    /**
     * Appends the given message to the Third Party Copyright message.
     * 
     */
    public void setCopyrightMessage(String copyrightMessage) {
        setThirdPartyCopyrightMessage(copyrightMessage);
    }

    /**
     * This method is use to set the OB client Third Party Copyright message.
     * Each call appends the message on a new line.
     * 
     */
    public void setThirdPartyCopyrightMessage(
            String ThirdPartyCopyrightMessage) {
        // The first message is stored without a leading newline; later ones follow a "\n". For
        // example, "A" then "B" gives "A\nB". Repeating a message appends it again.
        if (m_thirdPartyCopyrightMessage.length() == 0) {
            m_thirdPartyCopyrightMessage = ThirdPartyCopyrightMessage;
        } else {
            m_thirdPartyCopyrightMessage = new StringBuffer().append(m_thirdPartyCopyrightMessage).append("\n").append(
                    ThirdPartyCopyrightMessage).toString();
        }
        // Updates a visible dialog at once; the next show sets the same text again.
        m_thirdPartyCopyrightArea.setText(m_thirdPartyCopyrightMessage);
    }

    /**
     * Does nothing; the brand logo cannot be changed.
     * 
     */
    public void setVeritasBrandLogo(String BrandLogo) {

    }

    /**
     * Does nothing; the brand logo cannot be changed.
     * 
     */
    public void setVeritasBrandLogo(ImageIcon BrandLogoIcon) {

    }

    /**
     * Does nothing; the corporate logo cannot be changed.
     * 
     */
    public void setVeritasCorporateLogo(String CorporateLogo) {

    }

    /**
     * Does nothing; the corporate logo cannot be changed.
     * 
     */
    public void setVeritasCorporateLogo(ImageIcon CorporateLogoIcon) {

    }

    /**
     * Does nothing; the product name font cannot be changed.
     * 
     */
    public void setProductNameFont(Font productNameFont) {

    }

    /**
     * This method is use to get the product font.
     * 
     */
    public Font getProductNameFont() {
        return m_productNameFont;
    }

    /**
     * Prefers the active frame and falls back to the main frame. The frame passed on must not be
     * null, because its ID is read.
     */
    public static AboutHelpDialog getInstance() {

        IFrame frame = FrameManager.getInstance().getActiveFrame();
        if (frame == null) {
            frame = FrameManager.getInstance().getMainFrame();
        }

        return getInstance(frame);
    }

    /**
     * Return the AboutHelpDialog Class instance. This is how it works: 1. One
     * AboutHelpDialog object instance per VEA frame. 2. its owner changes
     * depending on which frame it is to be invoked.
     */
    public static AboutHelpDialog getInstance(IFrame frame) {
        AboutHelpDialog ahDlg = null;

        // The map is created on first use; removeHelpDialog relies on it already existing.
        if (m_frameDialogMap == null) {
            m_frameDialogMap = new HashMap();
        }

        ahDlg = (AboutHelpDialog) m_frameDialogMap.get(frame.getID());

        if (ahDlg == null) {
            // IFrame implementations passed here must be Frames. The dialog is created modal, but
            // it is switched to modeless before every return.
            ahDlg = new AboutHelpDialog((Frame) frame,
                    I18NUtility.getLocalString("DLG.HELP_ABOUT"),
                    true);
            // The skin's about box is read only once, when this frame's dialog is created.
            ahDlg.m_skinAboutBox = Environment.getCurrentSkinObject()
                    .getAboutBox();

            // add dialog into map
            m_frameDialogMap.put(frame.getID(), ahDlg);
        }

        // The dialog is cached, so the look and feel is reapplied on each request. The legend
        // colours are then taken again from the refreshed dialog so they stay matched.
        SwingUtilities.updateComponentTreeUI(ahDlg);
        ahDlg.m_trademarkLegendArea.setBackground(ahDlg.getBackground());
        ahDlg.m_trademarkLegendArea.setDisabledTextColor(ahDlg.m_trademarkLegendArea.getForeground());
        ahDlg.setModal(false);
        return ahDlg;
    }

    /**
     * Escape only hides the dialog, so the cached instance can be shown again.
     */
    private static class KeyHandler extends KeyAdapter {

        private final AboutHelpDialog dialog;

        private KeyHandler(AboutHelpDialog dialog) {
            this.dialog = dialog;
        }

        public void keyReleased(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dialog.setVisible(false);
            }
        }
    }

    private static class OkHandler extends AbstractAction {

        private final AboutHelpDialog dialog;

        private OkHandler(AboutHelpDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent ae) {
            dialog.setVisible(false);
        }
    }

    private static class WindowHandler extends WindowAdapter {

        private final AboutHelpDialog dialog;

        private WindowHandler(AboutHelpDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Closing hides instead of disposing, so the map entry stays usable.
         */
        public void windowClosing(WindowEvent we) {
            dialog.setVisible(false);
        }
    }

    public void show() {
        // A skin about box is added with BorderLayout's default CENTER constraint; either way
        // the dialog is packed and positioned for what it now holds.
        if (m_skinAboutBox != null) {
            m_dialogContentPane.add(m_skinAboutBox);
        }
        layoutComponents();
        super.show();
    }

    /**
     * getInstance must have run at least once so the map exists. The dialog is only dropped from
     * the map, not disposed.
     */
    public static void removeHelpDialog(IFrame frame) {
        m_frameDialogMap.remove(frame.getID());
    }

}
