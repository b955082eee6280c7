package vrts.ob.gui.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import vrts.ob.gui.views.icon.ImagePanel;

/**
 * Class used to create and display the splash screen image. <p>
 * This is implemented as a singleton since only one instance of SplashScreen can
 * be be visible on the screen at any time.
 */
public class SplashScreen extends JFrame {

    private ImagePanel m_splashImagePanel;
    private JProgressBar m_progressBar;
    /**
     * Only showSplashScreen gives a new instance a progress bar. An instance first made by
     * createSplashScreen keeps m_progressBar null.
     */
    private static SplashScreen m_instance;

    private int m_steps = 0;
    private double m_increment = 0.00;
    private static final int PROGRESS_LIMIT = 100;

    private static final int COPYRIGHT_FONT_SIZE = 11;
    
    // These are magic numbers -- not certain that they may be above in all locales.
    private static final int COPYRIGHT_LEFT_INDENT = 95;
    private static final int COPYRIGHT_BOTTOM_MARGIN = 30;

    private SplashScreen(String SplashImageFileName) {
        // the splash image is loaded through
        // ImageLoader.loadImageDirectly(Class, String) and wrapped in an icon.
        ImageIcon img = null;
        
        setTitle("Veritas Enterprise Administrator");
        setUndecorated(true);

        setIconImage(ImageLoader.loadImageDirectly(getClass(),
        "VIP_producticon_16.gif"));

        try {

            img = new ImageIcon(ImageLoader.loadImageDirectly(getClass(), SplashImageFileName));

        } catch (Exception et) {
            Debug.write(et);
        }

        // if opening up the image fails, then open a white background
        if (img != null) {
            // ImagePanel is just a JPanel whose background is the passed in
            // image
            m_splashImagePanel = new ImagePanel(img);

            // Sizing the panel to the image lets pack() fit the window to it.
            m_splashImagePanel.setPreferredSize(new Dimension(img.getIconWidth(), img.getIconHeight()));
            m_splashImagePanel.setMinimumSize(new Dimension(img.getIconWidth(), img.getIconHeight()));
            m_splashImagePanel.setLayout(new BorderLayout());

            

            // Create the Copyright String S.
            String copyrightMessage = I18NUtility.getLocalString("COPYRIGHT.YEAR")
                                      + " "
                                      + I18NUtility.getLocalString("COPYRIGHT.COMPANY")
                                      + ". "
                                      + I18NUtility.getLocalString("COPYRIGHT.RIGHTS_RESERVED")
                                      + ".";

            //  Create a 1.1 compatible font. The only fonts guaranteed
            // to be available across all platfroms are Serif, SansSerif
            // and Monospaced. We'll use SansSerif as all our strings use
            // an equivalent in sans-serif anyway.
            Font copyrightFont = new Font("SansSerif", Font.PLAIN, COPYRIGHT_FONT_SIZE);

            // Create the Label with the copyright message in it.
            JLabel copyrightLabel = new JLabel(copyrightMessage);
            copyrightLabel.setOpaque(false);
            copyrightLabel.setFont(copyrightFont);
            // Add the copyrightLabel to the Center of the m_splashImagePanel.
            m_splashImagePanel.add(copyrightLabel, BorderLayout.CENTER);

            // Create a JPanel with a BoxLayout(X_AXIS).
            // It has a left indent of COPYRIGHT_LEFT_INDENT pixels, then the
            // label and a glue on the right side.
            JPanel alignedCopyrightPanel = new JPanel();
            alignedCopyrightPanel.setOpaque(false);
            alignedCopyrightPanel.setLayout(new BoxLayout(alignedCopyrightPanel,
                                            BoxLayout.X_AXIS));

            // Add the left indent.
            alignedCopyrightPanel.add(Box.createHorizontalStrut(COPYRIGHT_LEFT_INDENT));

            // Add the copyrightLabel
            alignedCopyrightPanel.add(copyrightLabel);

            // Add the right glue.
            alignedCopyrightPanel.add(Box.createHorizontalGlue());

            // Create a JPanel with a BoxLayout(Y_AXIS).
            // It will have the alignedCopyrightPanel on top
            // and a bottom margin of COPYRIGHT_BOTTOM_MARGIN pixesl at the BOTTOM.
            JPanel southPanel = new JPanel();
            southPanel.setOpaque(false);
            southPanel.setLayout(new BoxLayout(southPanel,
                                               BoxLayout.Y_AXIS));

            // Add the alignedCopyrightPanel
            southPanel.add(alignedCopyrightPanel);

            // Add the Bottom Margin.
            southPanel.add(Box.createVerticalStrut(COPYRIGHT_BOTTOM_MARGIN));

            m_splashImagePanel.setLayout(new BorderLayout());
            m_splashImagePanel.add(southPanel, BorderLayout.SOUTH);
        } else {
            // create a white image if loading the background image failed
            m_splashImagePanel = new ImagePanel();
            m_splashImagePanel.setBackground(Color.WHITE);
        }

        // add the panel to the contentpane
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", m_splashImagePanel);


        // remove the border from content pane
        // for a nice looking image on top of the desktop
        try {

            // The default JFrame content pane is a JComponent. Any other kind is skipped by the
            // empty catch.
            JComponent jc = (JComponent) getContentPane();
            jc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        } catch (Exception e) {
        }

        // pack() must run before centring so getSize() returns the final size. Example: a 400x300
        // window on a 1280x1024 screen is placed at (440, 362).
        pack();

        // Place the Splash screen in the centre of the screen.
        Dimension dskScreen = getToolkit().getScreenSize();
        setLocation((dskScreen.width - getSize().width) / 2,
                    (dskScreen.height - getSize().height) / 2);

        // Increment the progress bar once the window has been opened
        addWindowListener(new WindowAdapter() {
            // Opening the window counts as the first of the steps - 1 increments.
            public void windowOpened(WindowEvent e) {
                incrementProgress();
            }
        });
    }

    /**
     * Creates the SplashScreen if it does not exist yet.
     *
     * @param SplashImageFileName the filename of the image that needs to be 
     * displayed on the SplashScreen Window.
     *
     * @return SplashScreen a referenceto the SplashScreen.
     */
    public static SplashScreen createSplashScreen(String SplashImageFileName) {
        // This neither shows the window nor adds a progress bar.
        if (m_instance == null) {
            m_instance = new SplashScreen(SplashImageFileName);
        }

        return m_instance;
    }

    private void setProgressBar(int steps) {
        // The bar runs up to PROGRESS_LIMIT, the total reached after steps - 1 increments.
        m_progressBar = new JProgressBar(0, PROGRESS_LIMIT);
        m_steps = steps;

        // Example: steps = 5 gives 100 / 4 = 25 per increment. Opening the window is the first
        // increment, so three more calls reach 100. steps = 1 divides by zero in double arithmetic
        // and yields Infinity, not an exception.
        m_increment = (((double) PROGRESS_LIMIT) / ((double) (steps - 1)));

        m_progressBar.setForeground(Color.black);
        
        // remove the textual representation of the progress bar - % completed
        m_progressBar.setStringPainted(false);

        // adding the progress bar to the status area of the Splash screen
        JPanel progressPanel = new JPanel(new FlowLayout());
        progressPanel.setBackground(Color.white);
        // FlowLayout ignores the constraint; the bar is centred by FlowLayout's default alignment.
        progressPanel.add(m_progressBar, BorderLayout.CENTER);
        
        progressPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        getContentPane().add(progressPanel, BorderLayout.SOUTH);
        
        // cause the layout to happen again.
        pack();
    }

    /**
     * Increment the progress bar whenever the caller enter the method
     *
     * @param debugMessage a message describing the step; it is not used
     */
    public void incrementProgress(String debugMessage) {
        m_progressBar.getValue();

        incrementProgress();
    }

    /**
     * Show the Splash Screen showing the image file passed in and with the given 
     * levels of hierarchy in resource to show progress
     *
     * @param  SplashImageFileName the filename of the image that needs to be 
     * displayed on the SplashScreen Window.
     * @param  steps the number of steps that needs to occur to show a 
     * visual progress on the SplashScreen window
     *
     * @return a reference to the SplashScreen that was created
     */
    public static SplashScreen showSplashScreen(String SplashImageFileName,int steps) {
        // steps takes effect only when this call creates the instance. Later calls just show the
        // existing one.
        if (m_instance == null) {
            m_instance = new SplashScreen(SplashImageFileName);
            
            m_instance.setProgressBar(steps);
        }
        // show the splash window
        m_instance.show();

        return m_instance;
    }

    /**
     * Returns a reference to the SplashScreen.
     *
     * @return a reference to the SplashScreen that created.
     */
    public static SplashScreen getSplashScreen() {
        return m_instance;
    }

    /**
     * Hides the SplashScreen Window from view.
     */
    public void hideSplashScreen() {
        // The incrementor thread is not stopped; it stays waiting for the next increment.
        setVisible(false);
    }
    
    /**
     * Static and never reset. Doubles accumulate, so with steps = 4 the sum 3 x 33.33... may land
     * just below 100, which still passes the 99 bound below.
     */
    static volatile double targetStatus = 0.00;

    Object waitObject = new Object();
    
    private class ProgressBarIncrementor implements Runnable {
        public void run() {
            // Runs until the last step is animated: the bar stops one below PROGRESS_LIMIT.
            while (m_progressBar.getValue() + 1 < PROGRESS_LIMIT) {
                int oldValue = m_progressBar.getValue();
                
                // Each pass moves the bar one unit per 20 ms up to the last integer below
                // targetStatus. From 0 to a target of 25 it sets 0..24, taking about 0.5 s.
                for (int i = 0; (oldValue + i) < targetStatus; i++) {
                    m_instance.m_progressBar.setValue(oldValue + i); // it has go be incremental
                    
                    // extra one to make sure 
                    if (targetStatus > 100.00+(m_increment * 2.00)) {
                        return;
                    }
                    
                    try {

                        // sleep to introduce a animating progress bar
                        Thread.sleep(20);
                        
                    } catch (InterruptedException ite) {
                    }
                }
                
                // now sleep again till the user increments again
                try {
                    synchronized (waitObject) {
                        // The thread sleeps until the next incrementProgress() call sends
                        // notifyAll, unless that call already raised the target (under this lock)
                        // or no step is to come.
                        if (targetStatus < 99.00 && m_progressBar.getValue() + 1 >= targetStatus) {
                            waitObject.wait();
                        }
                    }
                } catch (InterruptedException ite) {
                }
            }
        }
    }

    Thread m_incrementorThread = null;

    /**
     * Increments the progress bar by a fixed amount depending on the 
     * level of depth that needs to be achieved for a entire view of progress.
     */
    final void incrementProgress() {
        
        // An instance made by createSplashScreen has no progress bar to advance.
        if (m_progressBar == null) {
            return;
        }

        // The first call starts the animating thread. Later calls only raise the target and wake
        // it.
        if (m_incrementorThread == null) {
            
            // first timer
            targetStatus += m_increment;

            m_incrementorThread = new Thread(new ProgressBarIncrementor(),"ProgressBarIncrementor");

            m_incrementorThread.start();
        } else {
            
            // second and further timers
            // simply increment the target status
            synchronized (waitObject) {
                targetStatus += m_increment;
                waitObject.notifyAll();
            }
            
        }
        

    }

    /**
     * Returns the progress bar used by this SplashScreen.
     *
     * @return the m_progressBar that is used to show the progress update on
     * this SplashScreen.
     */
    public JProgressBar getProgressBar() {
        return m_progressBar;
    }
}
