/*
 * Converts Font preferences to and from the text that Font.decode reads, and reports their changes
 * as FontEvents that carry the new font.
 */
package vrts.common.preferences;

import java.awt.Font;

import vrts.common.preferences.event.FontEvent;
import vrts.common.preferences.event.PreferenceEvent;

/**
 * Handler of Font preferences, kept in files as "name-STYLE-size", the form
 * Font.decode reads.
 */
public class FontTypeHandler extends SimpleTypeHandler {

    public PreferenceEvent getPreferenceEvent(Object source, String key,
					      Object oldValue, Object newValue) {
	return new FontEvent(source, key, (Font)newValue);
    }

    public Object convertFromSimple(Class typeClass, Object value)
	throws PreferenceException {
	return Font.decode(value.toString());
    }

    public Object convertToSimple(Object value) {
	Font font = (Font)value;
	// Example: a bold italic Arial of size 12 is written as "Arial-BOLDITALIC-12", and a font that
	// is neither bold nor italic gets "PLAIN".
	String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD")
	    : (font.isItalic() ? "ITALIC" : "PLAIN");
	return font.getName() + "-" + style + "-" + font.getSize();
    }
}
