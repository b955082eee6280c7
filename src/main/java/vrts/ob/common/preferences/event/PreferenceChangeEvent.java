package vrts.ob.common.preferences.event;

import java.util.EventObject;

/**
 *	A change of a preference of the source application preference.
 */
public class PreferenceChangeEvent extends EventObject {

	public PreferenceChangeEvent(Object source) {
		super(source);
	}
}
