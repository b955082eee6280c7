/*
 * Converts Dimension preferences to and from the text "width,height"; for example, a 640 by 480
 * size is kept as "640,480".
 */
package vrts.common.preferences;

import java.awt.Dimension;

/**
 * Handler of Dimension preferences, kept in files as "width,height".
 */
public class DimensionTypeHandler extends SimpleTypeHandler {

    public Object convertFromSimple(Class typeClass, Object value)
	throws PreferenceException {
	String s = value.toString();
	int index = s.indexOf(',');
	// A value without a comma gives index -1, so substring throws. Like a non-number, that ends in
	// a PreferenceException.
	try {
	    return new Dimension(Integer.parseInt(s.substring(0, index).trim()),
				 Integer.parseInt(s.substring(index + 1).trim()));
	} catch (RuntimeException e) {
	    throw new PreferenceException("Can't convert \"" + value + "\" to a dimension");
	}
    }

    public Object convertToSimple(Object value) {
	Dimension d = (Dimension)value;
	return d.width + "," + d.height;
    }
}
