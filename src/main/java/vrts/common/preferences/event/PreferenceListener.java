package vrts.common.preferences.event;

import java.util.EventListener;

/**
 * Listens to the changes of a preference map.
 */
public interface PreferenceListener extends EventListener {

    public void preferenceChanged(PreferenceEvent evt);
}
