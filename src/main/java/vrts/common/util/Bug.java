package vrts.common.util;

/**
 * Reports problems of the common libraries that do not stop the program.
 */
public class Bug {

    /**
     * Writes the warning to the error stream.
     */
    public static void warn(String message) {
	System.err.println("Warning: " + message);
    }
}
