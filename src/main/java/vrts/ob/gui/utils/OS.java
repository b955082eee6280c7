package vrts.ob.gui.utils;

/**
 * The operating system the console runs on, from os.name.
 */
public class OS {

    public static boolean isWindows() {
        return System.getProperty("os.name").indexOf("Windows") != -1;
    }

    public static boolean isLinux() {
        return System.getProperty("os.name").indexOf("Linux") != -1;
    }
}
