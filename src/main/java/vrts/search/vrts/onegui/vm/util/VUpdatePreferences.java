package vrts.search.vrts.onegui.vm.util;

import vrts.common.preferences.event.PreferenceEvent;

/**
 * A component that follows preference changes handed on by its frame.
 */
public interface VUpdatePreferences
{
    public void updatePreferences(PreferenceEvent evt);
}
