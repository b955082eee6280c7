package vrts.ob.common.preferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;

/**
 *	Default <tt>ApplicationPreference</tt>: a map of preference values that is
 *	saved with its wallet. The listeners are not saved with it.
 */
public class AppPreferences implements ApplicationPreference, java.io.Serializable {

	static final long serialVersionUID = 4716250946853421577L;
	/** Preference values by key */
	private HashMap m_preferences = new HashMap();
	/** Listeners, transient: they are no part of the saved preferences */
	private transient Vector m_listenerStore;

	public synchronized Object getPreference(String key) {
		return m_preferences.get(key);
	}

	public void setPreference(String key, Object value) {
		synchronized (this) {
			if (value == null) m_preferences.remove(key);
			else m_preferences.put(key, value);
		}
		PreferenceChangeEvent e = new PreferenceChangeEvent(this);
		for (Iterator itr = ((Vector)listeners().clone()).iterator(); itr.hasNext();) {
			((PreferenceListener)itr.next()).preferenceChanged(e);
		}
	}

	public void addPreferenceListener(PreferenceListener l) {
		listeners().add(l);
	}

	public boolean containsPreferenceListener(PreferenceListener l) {
		return listeners().contains(l);
	}

	/** The listener list; a loaded preference starts with an empty one */
	private synchronized Vector listeners() {
		if (m_listenerStore == null) m_listenerStore = new Vector();
		return m_listenerStore;
	}

	public String toString() {
		return m_preferences.toString();
	}
}
