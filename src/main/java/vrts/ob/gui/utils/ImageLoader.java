package vrts.ob.gui.utils;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the console's images by file name from its image folder, through the class loader of
 * the given class.
 */
public class ImageLoader {

    private static final String IMAGE_FOLDER = "/vrts/ob/gui/images/";

    private static URL getURL(Class cls, String name) {
        return cls.getResource(IMAGE_FOLDER + name);
    }

    /**
     * Returns null when there is no image of that name.
     */
    public static ImageIcon getImageIcon(Class cls, String name) {
        URL url = getURL(cls, name);
        if (url == null) {
            Debug.write("Image not found: " + name);
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * Loads the image completely before returning it; null when there is no image of that name.
     */
    public static Image loadImageDirectly(Class cls, String name) {
        ImageIcon icon = getImageIcon(cls, name);
        if (icon == null) {
            return null;
        }
        return icon.getImage();
    }
}
