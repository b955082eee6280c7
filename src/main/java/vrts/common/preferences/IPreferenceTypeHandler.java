package vrts.common.preferences;

import vrts.common.preferences.event.PreferenceEvent;

/**
 * Handles one preference type for PrefEventFactory: builds its change events
 * and converts its values to and from the simple form kept in files.
 */
public interface IPreferenceTypeHandler {

    public PreferenceEvent getPreferenceEvent(Object source, String key,
					      Object oldValue, Object newValue);

    /**
     * Converts a value read from a file into the given preference type.
     */
    public Object convertFromSimple(Class typeClass, Object value)
	throws PreferenceException;

    /**
     * Converts a preference value into its simple form for a file.
     */
    public Object convertToSimple(Object value);
}
