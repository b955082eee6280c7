package vrts.common.preferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.ob.common.preferences.AppPreferences;
import vrts.ob.common.preferences.ApplicationPreference;

/**
 * Preference map whose values live in an ApplicationPreference instead of the inherited map. Reads
 * check that object first and then the loaded defaults; writes go only to that object and fire
 * change events.
 */
public class VHashMapConverter extends VHashMap
{
	/**
	 * Every read and write goes through this object. The constructors either create a fresh
	 * AppPreferences or share the one passed in.
	 */
	private ApplicationPreference m_appPreferences = null;

	public VHashMapConverter()
	{
		m_appPreferences = new AppPreferences();
	}

	/**
	 * @exception IOException when some file system exception occurs
	 */
	public synchronized void load() throws IOException
	{
		// Reloads from the path last given to setUserPath.
		load(m_userpath);
	}

	/**
	 * @exception IOException when some file system exception occurs
	 */
	public synchronized void load(String filename) throws IOException
	{
		File f = new File(filename);
		// A missing file is not an error: the call returns without loading anything.
		if (f.exists())
		{
			FileInputStream in = new FileInputStream(filename);
			try
			{
				load(in);
			}
			finally
			{
				in.close();
			}
		}
	}

	/**
	 * Copies every entry of the given map into the given application preferences. The map itself
	 * is not kept afterwards.
	 */
	public VHashMapConverter(VHashMap vHashMap, ApplicationPreference appPreferences)
	{
		m_appPreferences = appPreferences;
		Set set = vHashMap.keySet();
		Iterator itr = set.iterator();
		while (itr.hasNext())
		{
			Object o = itr.next();
			Object val = vHashMap.get(o);
			// Keys are stored by their toString form. This goes straight to setPreference rather
			// than put, so copying fires no change events.
			m_appPreferences.setPreference(o.toString(), val);
		}
	}

	/**
	 * Same copy as the two-argument constructor, but into a new AppPreferences.
	 */
	public VHashMapConverter(VHashMap vHashMap)
	{
		m_appPreferences = new AppPreferences();
		Set set = vHashMap.keySet();
		Iterator itr = set.iterator();
		while (itr.hasNext())
		{
			Object o = itr.next();
			Object val = vHashMap.get(o);
			m_appPreferences.setPreference(o.toString(), val);
		}
	}

	/**
	 * Wraps application preferences that are already filled, such as ones held by a wallet.
	 */
	public VHashMapConverter(ApplicationPreference appPreferences)
	{
		m_appPreferences = appPreferences;
	}

	public Object put(Object key, Object value)
	{
		Object prevValue = null;

		// The previous value is read before the write so the event can carry both the old and the
		// new value.
		prevValue = m_appPreferences.getPreference(key.toString());
		m_appPreferences.setPreference(key.toString(), value);
		PreferenceEvent event = null;
		// The event is built and fired after the store, so listeners that read the key see the new
		// value.
		event = PrefEventFactory.getPreferenceEvent(this, key.toString(), prevValue, value);
		firePreferenceChanged(event);
		return prevValue;
	}

	public Object get(Object key)
	{
		Object returnValue = null;
		returnValue = m_appPreferences.getPreference(key.toString());
		// Any null from the application preferences falls through to the defaults, whether the key
		// is unset or was stored as null. A default therefore cannot be hidden by storing null.
		if (returnValue == null)
		{
			// fall back to the loaded defaults
			returnValue = m_defaults.get(key);
		}
		return returnValue;
	}

	/**
	 * The "getStringPreference" method returns the value of a string preference.
	 * The value is retrieved from the application preferences or the defaults.
	 * If the preference could not be retrieved, the "def" (default) value is returned.
	 * @param pref Name of the string preference
	 * @param def Default value of the String preference
	 * @return the String value associated with this preference.
	 */
	public String getStringPreference(String pref, String def)
	{
		// search preference cache
		String s = (String) get(pref);

		if (s == null) return def;

		return s;
	}

	/**
	 * The "getStringPreference" method returns the value of a string preference.
	 * The value is retrieved from the application preferences or the defaults.
	 * If the preference could not be retrieved, null is returned.
	 * @param pref Name of the string preference
	 * @return the String value associated with this preference.
	 */
	public String getStringPreference(String pref)
	{
		return getStringPreference(pref, null);
	}

	/**
	 * The "getIntPreference" method returns the value of an integer preference.
	 * The value is retrieved from the application preferences or the defaults.
	 * If the preference could not be retrieved, the "def" (default) value is returned.
	 * @param pref Name of the integer preference
	 * @param def Default value of the integer preference
	 * @return the integer value associated with this preference.
	 */
	public int getIntPreference(String pref, int def) throws NumberFormatException
	{
		// Expects an Integer as stored by setIntPreference. The value is cast, not parsed.
		Integer value = (Integer) get(pref);

		if (value == null) return def;

		return value.intValue();
	}

	/**
	 * The "getBooleanPreference" method returns the value of a boolean preference. 
	 * The value is retrieved from the application preferences or the defaults.
	 * If the preference could not be retrieved, the "false" boolean value is returned.
	 * @param pref Name of the boolean preference
	 * @return the boolean value associated with the preference.
	 */
	public boolean getBooleanPreference(String pref)
	{
		// An absent value reads as false, the same as a stored false.
		return getBooleanPreference(pref, false);
	}

	/**
	 * The "getBooleanPreference" method returns the value of a boolean preference.
	 * The value is retrieved from the application preferences or the defaults.
	 * If the preference could not be retrieved, the "def" (default) boolean value is returned.
	 * @param pref Name of the boolean preference
	 * @param def Default value
	 * @return the boolean value associated with this preference.
	 */
	public boolean getBooleanPreference(String pref, boolean def)
	{
		Boolean value = (Boolean) get(pref);

		if (value == null) return def;
		else if (value instanceof Boolean) { return value.booleanValue(); }
		else { return def; }
	}

	/**
	 * The <b><code>getBytePreference<code></b> method returns the value of a byte
	 * preference. The value is retrieved from the application preferences or
	 * the defaults. If the preference could not be retrieved, the method
	 * returns -128 (<code>Byte.MIN_VALUE</code>).
	 */
	public byte getBytePreference(String pref) throws NumberFormatException
	{
		// Byte.MIN_VALUE (-128) marks "not found", so a stored -128 looks the same as an absent
		// value.
		return getBytePreference(pref, Byte.MIN_VALUE);
	}

	/**
	 * The <b><code>getBytePreference<code></b> method returns the value of a byte
	 * preference. The value is retrieved from the application preferences or
	 * the defaults. If the preference could not be retrieved, the method
	 * returns the "def" (default) value.
	 */
	public byte getBytePreference(String pref, byte def) throws NumberFormatException
	{
		Byte value = (Byte) get(pref);

		if (value == null) return def;
		else if (value instanceof Byte) { return value.byteValue(); }
		else { return def; }
	}

	/**
	 * The <b><code>getColorPreference<code></b> method returns the value of a
	 * color preference. The value is retrieved from the application preferences
	 * or the defaults. If the preference could not be retrieved, the method
	 * returns null.
	 */
	public Color getColorPreference(String pref)
	{
		return getColorPreference(pref, null);
	}

	public Color getColorPreference(String pref, Color def)
	{
		// search preference cache
		Color value = (Color) get(pref);

		if (value == null) return def;

		return value;
	}

	/**
	 * The <b><code>getDimensionPreference<code></b> method returns the value of a
	 * dimension preference. The value is retrieved from the application
	 * preferences or the defaults. If the preference could not be retrieved,
	 * the method returns null.
	 */
	public Dimension getDimensionPreference(String pref)
	{
		// No default: an absent key returns null.
		return (Dimension) get(pref);
	}

	public Dimension getDimensionPreference(String pref, Dimension def)
	{
		Dimension value = (Dimension) get(pref);

		if (value == null) return def;

		return value;
	}

	public float getFloatPreference(String pref) throws NumberFormatException
	{
		// The NaN default can only be detected with Float.isNaN, because NaN never equals itself.
		return getFloatPreference(pref, Float.NaN);
	}

	public float getFloatPreference(String pref, float def) throws NumberFormatException
	{
		Float value = (Float) get(pref);

		if (value == null) return def;

		return value.floatValue();
	}

	public synchronized void setFloatPreference(String pref, float value)
	{
		// Stores a Float so that the cast in getFloatPreference matches.
		put(pref, new Float(value));
	}

	/**
	 * The <b><code>getFontPreference<code></b> method returns the value of a font
	 * preference. The value is retrieved from the application preferences or
	 * the defaults. If the preference could not be retrieved, the method
	 * returns null.
	 */
	public Font getFontPreference(String pref)
	{
		return getFontPreference(pref, null);
	}

	/**
	 * The <b><code>getFontPreference<code></b> method returns the value of a font
	 * preference. The value is retrieved from the application preferences or
	 * the defaults. If the preference could not be retrieved, the method
	 * returns the "def" (default) value.
	 */
	public Font getFontPreference(String pref, Font def)
	{
		Font value = (Font) get(pref);
			
		if (value == null) return def;

		return value;
	}

	/**
	 * A stored Integer.MIN_VALUE cannot be told apart from an absent value.
	 */
	public int getIntPreference(String pref) throws NumberFormatException
	{
		//no default value -- so return the minimum value
		return getIntPreference(pref, Integer.MIN_VALUE);
	}

	public synchronized void setBooleanPreference(String pref, boolean value)
	{
		// The boolean is autoboxed to Boolean, which is the type getBooleanPreference casts to.
		put(pref, value);
	}

	public synchronized void setBytePreference(String pref, byte value)
	{
		put(pref, new Byte(value));
	}

	public synchronized void setColorPreference(String pref, Color value)
	{
		put(pref, value);
	}

	public synchronized void setDimensionPreference(String pref, Dimension value)
	{
		put(pref, value);
	}

	public synchronized void setFontPreference(String pref, Font value)
	{
		put(pref, value);
	}

	public synchronized void setIntPreference(String pref, int value)
	{
		// Stores an Integer, the type getIntPreference casts to.
		put(pref, new Integer(value));
	}

	public synchronized void setStringPreference(String pref, String value)
	{
		put(pref, value);
	}

	public synchronized void setUserPath(String userpath)
	{
		// This path is used by the no-argument load().
		m_userpath = userpath;
	}
}
