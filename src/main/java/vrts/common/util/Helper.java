package vrts.common.util;

/**
 * Platform facts shared by the common libraries.
 */
public class Helper {

    // The separator of path names on this platform
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * True when the program runs on a Windows system.
     */
    public static boolean isWindows() {
	return System.getProperty("os.name").startsWith("Windows");
    }
}
