package vrts.ob.gui.core;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JFrame;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.utils.I18NUtility;

/**
 * What the console hands to its parts: statically its frame, locale, version and skin; to a
 * client extension (in init) the container of the host it was loaded for.
 */
public class Environment {

    /** Parts of the console write trace output only while this is set. */
    public static boolean debug = false;

    private static ISISSkin m_skin;

    private IContainer m_container;

    public Environment(IContainer container) {
        m_container = container;
    }

    /**
     * The container of the host the extension was loaded for.
     */
    public IContainer getContainer() {
        return m_container;
    }

    public static boolean getDebug() {
        return debug;
    }

    /**
     * The locale the console runs in: the user locale as it was when the console's strings were
     * loaded.
     */
    public static Locale getCurrentLocale() {
        return I18NUtility.getLoadedLocale();
    }

    public static String getCurrentVersion() {
        return CommonEnvironment.getVersionId();
    }

    public static ISISSkin getCurrentSkinObject() {
        if (m_skin == null) {
            m_skin = new ISISSkin();
        }
        return m_skin;
    }

    /**
     * The main frame; null before it is made.
     */
    public static JFrame getParentFrame() {
        return (JFrame) FrameManager.getInstance().getMainFrame();
    }

    public static Component getParentComponent() {
        return getParentFrame();
    }
}
