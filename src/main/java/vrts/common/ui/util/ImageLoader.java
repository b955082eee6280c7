package vrts.common.ui.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons by a resource path, resolved the way Class.getResource resolves it, so a leading
 * "/" names a path from the root of the class path.
 */
public class ImageLoader {

    /**
     * Returns null when no such resource exists.
     */
    public static ImageIcon getImageIcon(Class cls, String path) {
        URL url = cls.getResource(path);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url);
    }
}
