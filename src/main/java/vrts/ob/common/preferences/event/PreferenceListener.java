package vrts.ob.common.preferences.event;

import java.util.EventListener;

/**
 *	Listens to the changes of an application preference.
 */
public interface PreferenceListener extends EventListener {

	public void preferenceChanged(PreferenceChangeEvent e);
}
