/*
 * Builds a fixed table of preference locations and component folder names, served as a resource
 * bundle. A static initializer fills every key/value row once, when the class loads, choosing
 * values by platform, the user's home directory and the file separator. The user and system paths
 * are assembled from the common location and the preferences folder row, so those rows are filled
 * first.
 */
package vrts.common.preferences;

import java.util.ListResourceBundle;

import vrts.common.util.Helper;

public class PreferencesBundle extends ListResourceBundle {

    //
    //  Keys
    //

    private static final int ID_COMMON_LOCATION = 0;
    public static final String COMMON_LOCATION = "COMMON_LOCATION";

    private static final int ID_PREF_LOCATION   = 1;
    public static final String PREF_LOCATION = "PREF_LOCATION";

    private static final int ID_DEFAULTS_LOCATION = 2;
    public static final String DEFAULTS_LOCATION = "DEFAULTS_LOCATION";

    private static final int ID_USER_PATH = 3;
    public static final String USER_PATH = "USER_PATH";

    private static final int ID_SYSTEM_PATH = 4;
    public static final String SYSTEM_PATH = "SYSTEM_PATH";

    private static final int ID_COMMON_NAME = 5;
    public static final String COMMON_NAME = "COMMON";

    private static final int ID_UI_NAME = 6;
    public static final String UI_NAME = "UI";

    /**
     * Each ID_ constant is a row index into m_contents, so adding a key needs a new index below
     * MAX_SIZE and a larger MAX_SIZE.
     */
    private static final int MAX_SIZE = 7;

    //
    //  Contents
    //

    final static Object[][] m_contents = new String[MAX_SIZE][2];

    //
    //  Initialize the data
    //

    static {

	boolean isWindows = Helper.isWindows();
	String fileSeparator = System.getProperty("file.separator");

	//
	//  Fixed Locations
	//

	m_contents[ID_COMMON_LOCATION][0] = COMMON_LOCATION;

	if(isWindows) {
	    m_contents[ID_COMMON_LOCATION][1] = 
		"C:\\Program Files\\Common Files\\VERITAS Shared";
	} else {
	    m_contents[ID_COMMON_LOCATION][1] = "/etc/VERITAS";
	}

	m_contents[ID_PREF_LOCATION][0] = PREF_LOCATION;
	m_contents[ID_PREF_LOCATION][1] = "preferences";

	m_contents[ID_DEFAULTS_LOCATION][0] = DEFAULTS_LOCATION;
	m_contents[ID_DEFAULTS_LOCATION][1] = "defaults";

	//
	//  Paths
	//

	//
	//  Only default paths added here.
	//

	//  User path.  

	m_contents[ID_USER_PATH][0] = USER_PATH;
	m_contents[ID_USER_PATH][1] = null;

	StringBuffer buffer = new StringBuffer(System.
					       getProperty("user.home"));

	// Avoids a doubled separator when the home directory already ends with one.
	if(!buffer.toString().endsWith(fileSeparator)) {
	    buffer.append(fileSeparator);
	}

	if(!isWindows) {
	    buffer.append(".");
	}

	//  Windows needs one more folder.
	if(isWindows) {
	    buffer.append("Application Data");
	    buffer.append(fileSeparator);
	}

	buffer.append("VERITAS");
	buffer.append(fileSeparator);
	// Reads the preferences folder row, which must already be set.
	buffer.append(m_contents[ID_PREF_LOCATION][1]);

	m_contents[ID_USER_PATH][1] = buffer.toString();

	//  System Path

	m_contents[ID_SYSTEM_PATH][0] = SYSTEM_PATH;
	m_contents[ID_SYSTEM_PATH][1] = null;

	// Clears the user path text so the reused buffer starts empty; the system path is the common
	// location, plus the preferences folder only on Windows.
	buffer.setLength(0);
	buffer.append(m_contents[ID_COMMON_LOCATION][1]);

	if(isWindows) {
	    buffer.append(fileSeparator);
	    buffer.append(m_contents[ID_PREF_LOCATION][1]);
	}

	m_contents[ID_SYSTEM_PATH][1] = buffer.toString();

	//
	//  Component subdirs 
	//
	m_contents[ID_COMMON_NAME][0] = COMMON_NAME;
	m_contents[ID_COMMON_NAME][1] = "common";

	m_contents[ID_UI_NAME][0] = UI_NAME;
	m_contents[ID_UI_NAME][1] = "ui";

    }

    //
    // Returns an array of Object arrays containing the key,value pairs
    //

    public Object[][] getContents() 
    {
	return m_contents;
    }

}
