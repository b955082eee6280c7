package vrts.common.preferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;
import vrts.common.util.IniFile;
import vrts.ob.common.event.WeakComparableReference;

/**
 * A Hashtable of typed preference values that falls back to a separate defaults map and notifies
 * weakly held listeners on change. Only own entries are saved, never defaults.
 */
public class VHashMap extends Hashtable {

    //
    //  Member data
    //

    protected Map m_defaults = new HashMap();
    /**
     * load() and save() use this path, so it must be set first. With the empty default, load()
     * throws FileNotFoundException and save() throws IOException.
     */
    protected String m_userpath = "";

    // Listener store

    protected Vector listenerStore;

    //  Begin Constructors
    //  -------------------------------------
    //  -------------------------------------


    public VHashMap() {
	this(null);
    }

    public VHashMap(VHashMap defaults) {

	//  Set defaults
	//  Initialize the listener store


	if(defaults != null) {
	    // The defaults map is shared by reference. mergeDefaults therefore writes into the
	    // caller's map and fires its events.
	    m_defaults = defaults;
	}

	listenerStore = new Vector();

    }

    //  End constructors
    //  -------------------------------------
    //  -------------------------------------




    //  Begin Load Methods
    //  -------------------------------------
    //  -------------------------------------


    public synchronized void loadDefaults(String filename) 
	throws IOException 
    {
	FileInputStream in = new FileInputStream(filename);

	try {
	    loadDefaults(in);
	} finally {
	    in.close();
	}
    }
    
    //  Load defaults from a stream.
    //  If the path contains no defaults,
    //  whoever called this method
    //  is responsible for handling
    //  the error.

    public synchronized void loadDefaults(InputStream in) throws IOException {
	// Unlike load, defaults are not passed through translateToPrefTypes. Their keys and values
	// stay as IniFile produced them.
	IniFile.load(in, m_defaults);
    }

    public synchronized void loadDefaults(URL url) throws Exception {
	InputStream in = url.openStream();
	try {
	    loadDefaults(in);
	} finally {
	    in.close();
	}
    }

    //  Load user-specific preferences
    //  from the user path.

    public synchronized void load() throws IOException {
	load(m_userpath);
    }


    //  Load user-specific preferences
    //  from a specified file.

    public synchronized void load(String filename) throws IOException {
	FileInputStream in = new FileInputStream(filename);
	try {
	    load(in);
	} finally {
	    in.close();
	}
    }

    // Load user-specific preferences
    // from a specified stream.

    public synchronized void load(InputStream in) throws IOException {
	// Parsing into a temporary map lets keys shed their ":type" suffix and values become typed
	// before entering this table.
	Map map = new HashMap();
	IniFile.load(in, map );
	Map translated =  PrefEventFactory.translateToPrefTypes(map);
	putAll(translated);
    }


    // Load user-specific preferences from a URL.

    public synchronized void load(URL url) throws Exception {
	InputStream in = url.openStream();
	try {
	    load(in);
	} finally {
	    in.close();
	}
    }

    //  Begin Save Methods
    //  -------------------------------------
    //  -------------------------------------

    //  Save user-specific preferences
    //  to the user path.

    public synchronized void save() throws IOException {
	save(m_userpath);
    }

    // Save user-specific preferences
    // to a specified file.

    public synchronized void save(String filename) throws IOException {
	// A file that does not exist yet is created, with its directories.
	File pref = new File(filename);

 	if ( !pref.exists() ) {
	    //  Create directory, if it exists trap exception
	    File parentDir = pref.getAbsoluteFile().getParentFile();
	    parentDir.mkdirs();
	    // Open the file for writing
	    pref.createNewFile();
	}

	FileOutputStream out = new FileOutputStream(pref);
	save(out);
	out.close();

    }


    // Save user-specific preferences
    // to a stream.

    public synchronized void save(OutputStream out) throws IOException {
	// This iterates only this table's own entries. Each key is written as key + KEY_SEPARATOR +
	// type alias.
	Map translated =  PrefEventFactory.translateFromPrefTypes(this);
	IniFile.save(out,translated);
    }

    // Save user-specific preferences
    // to a URL

    public synchronized void save(URL url) throws Exception {
	URLConnection conn = url.openConnection();
	OutputStream out = conn.getOutputStream();
	try {
	    save(out);
	} finally {
	    out.close();
	}
    }


    //  Begin Utility methods
    //  -------------------------------------
    //  -------------------------------------

    //  Given a custom hashmap, add its properties
    //  to the defaults, overwriting old values.
    //  Usually added before saving out a custom
    //  hashmap to disk.

    public synchronized void mergeDefaults(Map defaults) {
	
	// A null map is ignored. Incoming entries overwrite existing defaults with the same key.
	if(defaults == null) {
	    return;
	}

	Set valueSet = defaults.entrySet();

	Iterator iter = valueSet.iterator();

	while(iter.hasNext()) {
	    Map.Entry entry = (Map.Entry)iter.next();
	    Object key = entry.getKey();
	    Object value = entry.getValue();

	    m_defaults.put(key, value);
	}
    }

    /**
     * Return the default map.
     */
    public Map getDefaults() {
	return m_defaults;
    }


    //  Falls back to the defaults when the key has no own value.

    public Object get(Object key) {
	// Hashtable holds no nulls, so null means absent, and an own value shadows the default. Only
	// get consults the defaults; containsKey, size and iteration see own entries only.
	Object returnValue = super.get(key);

	if(returnValue == null) {
	    returnValue = m_defaults.get(key);
	}

	return returnValue;
    }

    /**
     * Hashtable rejects a null key or value with NullPointerException, which is printed and
     * rethrown. Every successful put fires an event, even when the value is unchanged.
     */
    public Object put(Object key, Object value) {
	try {

	    //  Replace the old pref with the new pref.

	    Object oldValue = super.put(key, value);
	
	    //
	    // Fire an event informing listeners that Preference
	    // has changed
	    //

	    PreferenceEvent event = null;
	    event = PrefEventFactory.getPreferenceEvent(this, key.toString(),
							oldValue, value);
	    firePreferenceChanged(event);
	    return oldValue;

	} catch (NullPointerException npe) {
	    System.out.println(" Key="+ key);
	    System.out.println(" Value="+ value);
	    npe.printStackTrace();
	    throw npe;
	}
    }

    /**
     * One extra event is fired with null key and values. Its type therefore resolves to Object,
     * and the event is null if Object has no handler.
     */
    public void putAll(Map t) {

	//
	// Add to the hashtable
	//

	super.putAll(t);

	//
	// Notify listening components
	//

	PreferenceEvent event = PrefEventFactory.getPreferenceEvent(this,null,
								    null, null);
	firePreferenceChanged(event);
    }

    //  Begin Utility methods
    //  -------------------------------------
    //  -------------------------------------

    //  String formatted values  


    //  Get a String preference

    public String getStringPreference(String pref) {
	return getStringPreference(pref, null);
    }

    // Get a String preference.
    // If none exists, returns def.

    public String getStringPreference(String pref, String def) {
	String s = (String)get(pref);
	if (s == null) {
	    return def;
	}
	return s;
    }

    // Set a String

    public synchronized void setStringPreference(String pref, String value) {
	put(pref, value);
    }

    //  Integer formatted numbers

    // Get an int preference.
    // If none exists, returns
    // Integer.MIN_VALUE.

    public int getIntPreference(String pref) throws NumberFormatException {
	// Integer.MIN_VALUE is both the absent marker and a storable value, so the two cannot be told
	// apart.
	return getIntPreference(pref, Integer.MIN_VALUE);
    }

    // Get an int preference.
    // If none exists,
    // returns def.

    public int getIntPreference(String pref,
			     int def) throws NumberFormatException 
    {
	// A stored value that is not an Integer throws ClassCastException.
	Integer value = (Integer)get(pref);
	if (value == null) {
	    return def;
	}
	return value.intValue();	
    }

    // Set an int preference.

    public synchronized void setIntPreference(String pref, int value) {
	put(pref, new Integer(value));
    }

    // Byte formatted numbers

    // Get a byte preference.
    // If none exists, returns
    // Byte.MIN_VALUE.

    public byte getBytePreference(String pref) throws NumberFormatException {
	return getBytePreference(pref, Byte.MIN_VALUE);
    }

    // Get a byte preference.
    // If none exists, returns def.

    public byte getBytePreference(String pref,
			       byte def) throws NumberFormatException 
    {
	Byte value = (Byte)get(pref);
	if ((value == null) || !(value instanceof Byte)) {
	    return def;
	}
	return value.byteValue();	
    }

    // Set a byte preference.

    public synchronized void setBytePreference(String pref, byte value) {
	put(pref, new Byte(value));
    }

    //  Float formatted numbers

    // Get a float preference.
    // If none exists, returns
    // Float.NaN.

    public float getFloatPreference(String pref) throws NumberFormatException {
	// Test the result with Float.isNaN, because NaN never compares equal to itself.
	return getFloatPreference(pref, Float.NaN);
    }

    // Get a float preference.
    // If none exists, returns def.

    public float getFloatPreference(String pref,
			     float def) throws NumberFormatException 
    {
	Float value = (Float)get(pref);
	if (value == null) {
	    return def;
	}
	return value.floatValue();	
    }

    // Set a float preference.

    public synchronized void setFloatPreference(String pref, float value) {
	put(pref, new Float(value));
    }

    //  Boolean formatted values

    // Get a boolean preference.
    // If none exists, returns false.

    public boolean getBooleanPreference(String pref) {
	return getBooleanPreference(pref, false);
    }

    // Get a boolean preference.
    // If none exists, returns def.

    public boolean getBooleanPreference(String pref, boolean def) {
	Boolean value = (Boolean)get(pref);
	if ((value == null) || !(value instanceof Boolean)) {
	    return def;
	}
	return value.booleanValue();	
    }

    // Set a boolean preference.

    public synchronized void setBooleanPreference(String pref, boolean value) {
	// The boolean is autoboxed to Boolean, which getBooleanPreference expects.
	put(pref, value);
    }



    //  Font formatted values  


    //  Get a Font preference

    public Font getFontPreference(String pref) {
	return getFontPreference(pref, null);
    }

    // Get a Font preference.
    // If none exists, returns def.

    public Font getFontPreference(String pref,
				  Font def)
    {
	Font value = (Font)get(pref);
	
	if (value == null) {
	    return def;
	}

	return value;
    }

    // Set a Font

    public synchronized void setFontPreference(String pref, Font value) {
	put(pref, value);
    }

    //  Color formatted values  


    //  Get a Color preference

    public Color getColorPreference(String pref) {
	return getColorPreference(pref, null);
    }

    // Get a Color preference.
    // If none exists, returns def.

    public Color getColorPreference(String pref,
				  Color def)
    {
	Color value = (Color)get(pref);
	
	if (value == null) {
	    return def;
	}

	return value;
    }

    // Set a Color

    public synchronized void setColorPreference(String pref, Color value) {
	put(pref, value);
    }

    //  Dimension formatted values  


    //  Get a Dimension preference

    public Dimension getDimensionPreference(String pref) 
    {
	return (Dimension)get(pref);
    }

    // Get a Dimension preference.
    // If none exists, returns def.

    public Dimension getDimensionPreference(String pref,
					    Dimension def)
    {
	Dimension value = (Dimension)get(pref);

	if (value == null) {
	    return def;
	}

	return value;
    }

    // Set a Dimension

    public synchronized void setDimensionPreference(String pref,
						    Dimension value)
    {
	put(pref, value);
    }


    //  Begin Accessor methods
    //  -------------------------------------
    //  -------------------------------------

    //  Set the user path of this map

    public synchronized void setUserPath(String userpath) {
	m_userpath = userpath;
    }

    //  Get the user path of this map

    public synchronized String getUserPath() {
	return m_userpath;
    }

    //  Add and remove listeners

    public void addPreferenceListener(PreferenceListener l) {
	if ( l != null) {
	    synchronized(listenerStore) {
		// Listeners are held weakly, so the caller must keep a strong reference or the listener is
		// silently dropped. Adding the same listener twice makes it notified twice.
		WeakComparableReference referenceWrapper = new WeakComparableReference(l);
		listenerStore.add(referenceWrapper);
	    }
	}
    }

    public void removePreferenceListener(PreferenceListener l) {
	if ( l != null) {
	    synchronized(listenerStore) {
		// Removal matches by equality against a fresh wrapper and removes only the first matching
		// entry.
		WeakComparableReference referenceWrapper = new WeakComparableReference(l);
		listenerStore.remove(referenceWrapper);
	    }
	}
    }

    //
    // Notify all the listeners of the change in the preferences
    //
    public void firePreferenceChanged(PreferenceEvent event){

	// So all the threads can complete access
	Vector listenerCopy = null;
	synchronized (listenerStore) {
	    // Iterating a snapshot lets listeners add or remove listeners during notification.
	    // Listeners are also called outside the lock.
	    listenerCopy = (Vector)listenerStore.clone();
	}

	Iterator listenerIterator = listenerCopy.iterator();

	while (listenerIterator.hasNext()) {
	    // Get the weak reference
	    WeakComparableReference weakReference = (WeakComparableReference)listenerIterator.next();

	    // Check the validity of the reference
	    if (weakReference != null) {
		
		// Get the object referenced weakly by the weak reference
		PreferenceListener weakListener = (PreferenceListener)weakReference.get();

		
		if (weakListener != null ) {
		    // Fire the action
		    weakListener.preferenceChanged(event);
		    
		}else {
		    // remove the entry from the storage vector
		    synchronized (listenerStore) {
			// Wrappers whose listener was collected are pruned while firing.
			listenerStore.remove(weakReference);
		    }
		}
	    }
	}
    }

}
