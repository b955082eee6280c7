package vrts.ob.gui.utils;

import vrts.common.util.Helper;

/**
 * The operating system the console runs on, from os.name.
 */
public class OS {

    public static boolean isWindows() {
        return Helper.isWindows();
    }

    public static boolean isLinux() {
        return System.getProperty("os.name").indexOf("Linux") != -1;
    }
}
