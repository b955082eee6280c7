package vrts.ob.common.utils;

import java.util.Locale;

/**
 *  Collector class for various environment and configuration data
 *  Currently it is used to collect skin name information
 */
public class CommonEnvironment {
    /**
     * These static fields are shared across the whole JVM, so a setter call changes the value for
     * every caller.
     */
    private static String currentSkin = "IsisSkin";
    private static String currentVersion = "3.3.838.0";
    /**
     * Each instance captures the default locale when it is created.
     */
    public Locale m_locale = Locale.getDefault();

    /**
     * guiType stays null until setGuiType is called.
     */
    private static String guiType;

    public static final String WEBGUITYPE = "WEBGUI";
    public static final String JAVAGUITYPE = "JAVAGUI";

    /**
     * Method to retrieve current skin name 
     */
    public static String getCurrentSkinName() {
       return currentSkin;
    }
    
    /**
     * Method to set current skin name 
     */
    public static void setCurrentSkinName(String skin) {
       currentSkin = skin;
    }

    /***
     *  Method to retrieve version ID of the GUI Object
     */
    public static String getVersionId() {
        return currentVersion;
    }

    public Locale getCurrentLocaleID() {
        return m_locale;
    }

    public static String getGuiType() {
        return guiType;
    }

    public static void setGuiType(String string) {
        guiType = string;
    }
}
