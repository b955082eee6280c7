package vrts.common.preferences.event;

import java.util.EventObject;

/**
 * Tells a PreferenceListener that a preference of its source map changed.
 * The event that putAll fires names no preference.
 */
public class PreferenceEvent extends EventObject {

    protected String m_preferenceName;
    protected Object m_newValue;

    public PreferenceEvent(Object source, String preferenceName, Object newValue) {
	super(source);
	m_preferenceName = preferenceName;
	m_newValue = newValue;
    }

    // The key of the changed preference
    public String getPreferenceName() {
	return m_preferenceName;
    }
}
