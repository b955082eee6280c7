package vrts.common.preferences;

import java.awt.Color;

/**
 * Handler of Color preferences, kept in files as their ARGB value.
 */
public class ColorTypeHandler extends SimpleTypeHandler {

    public Object convertFromSimple(Class typeClass, Object value)
	throws PreferenceException {
	try {
	    return new Color(Integer.parseInt(value.toString()), true);
	} catch (NumberFormatException e) {
	    throw new PreferenceException("Can't convert \"" + value + "\" to a color");
	}
    }

    public Object convertToSimple(Object value) {
	return Integer.toString(((Color)value).getRGB());
    }
}
