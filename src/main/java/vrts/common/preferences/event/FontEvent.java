package vrts.common.preferences.event;

import java.awt.Font;

/**
 * The change of a Font preference.
 */
public class FontEvent extends PreferenceEvent {

    public FontEvent(Object source, String preferenceName, Font newValue) {
	super(source, preferenceName, newValue);
    }

    // The new font
    public Font getFontValue() {
	return (Font)m_newValue;
    }
}
