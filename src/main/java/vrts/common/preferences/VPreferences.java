package vrts.common.preferences;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;
import vrts.common.util.Helper;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.event.WeakComparableReference;

/**
* The <b>VPreferences</b> class contains static methods for managing
* both user and system preferences. Loaded preferences are cached per
* application and component, and registered listeners are notified
* when a preference changes.
*<br><br>
* User preferences are backed by the application preferences of the
* current wallet; preference files found on disk are converted into
* the wallet and then removed.
*/

public class VPreferences 
{
	/**
	 * Lazily created in getInstance. All static entry points share this one instance and its
	 * caches.
	 */
	private static VPreferences m_singleObject = null;
	// the user preference list contains a list of loaded application together with
	// instances of VHashMap
	private Hashtable m_sysPrefList = null;
	/**
	 * Maps the full file-based key (see getUserPreferences) to its VHashMapConverter. Entries are
	 * added but never removed here.
	 */
	private Hashtable m_userPrefList = null;
	// m_userUIPreferences contains User interface preferences specific to the user.
	private VHashMap m_userUIPreferences = null;

	private final String m_commonLocation;
	private final String m_userPrefLocation;
	private final String m_sysPrefLocation;
	private final String m_defaultsLocation;
	private final String m_commonName;
	private final String m_uiName;
	protected Vector listenerStore = new Vector();


	/**
	*Reads the preference locations and names from the resource bundle
	*and creates the preference caches.
	*/
	private VPreferences() 
	{
		ResourceBundle bundle = null;

		try
		{
			bundle = ResourceBundle.getBundle("vrts.common.preferences.PreferencesBundle");
		}
		catch (MissingResourceException e)
		{
			System.err.println("Missing StringBundle for Internationalization.");
			e.printStackTrace(System.err);
			System.err.println("Please contact the help desk. Exiting.");
			// The process exits here, so the lines below always run with a non-null bundle.
			System.exit(0);
		}
		System.getProperty("os.name").toLowerCase();

		m_commonLocation = bundle.getString("COMMON_LOCATION");
		// Defaults sit in a subdirectory of the common location.
		m_defaultsLocation = m_commonLocation + Helper.FILE_SEPARATOR 
		+ bundle.getString("DEFAULTS_LOCATION");
		m_userPrefLocation = bundle.getString("USER_PATH");
		m_sysPrefLocation = bundle.getString("SYSTEM_PATH");
		m_commonName = bundle.getString("COMMON");
		m_uiName = bundle.getString("UI");

		m_sysPrefList = new Hashtable();
		m_userPrefList = new Hashtable();
	}


	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized VPreferences getInstance()
	{
		if(m_singleObject == null)
		{
			m_singleObject = new VPreferences();
		}
		return m_singleObject;
	}

	
	/**
	 * Returns the user preferences of the given application. A null or empty
	 * application name selects the common preferences; the component name
	 * defaults to the application name.
	 *  
	 * @param applicationname Application Name
	 * @return the user preferences of the application
	 */
	public static VHashMap getUserPreferences(String applicationname)
	{
		getInstance();
		return getUserPreferences(applicationname, null);
	}
	
	
	public static VHashMap getUserPreferences(String applicationName, String componentName)
	{
		VPreferences preferences = getInstance();
		String defaultFilename = null;
		String prefFilename = null;
		File fDefaultFileName = null;
		File prefFile = null;
		// The current wallet must exist, because every lookup below dereferences it.
		Wallet wCurrentWallet = WalletManager.getWalletManager().getCurrentWallet();
		ApplicationPreference appPref = null;
		
		StringBuffer prefFilenameBuffer = new StringBuffer();
		prefFilenameBuffer.append(preferences.m_userPrefLocation);
		prefFilenameBuffer.append(Helper.FILE_SEPARATOR);
		String key = preferences.getKey(applicationName, componentName);
		prefFilenameBuffer.append(key);
		
		prefFilenameBuffer.append(".preference");
		prefFilename = prefFilenameBuffer.toString();

		// the callers are unknown, so the whole lookup is synchronized
		synchronized(preferences)
		{
			// With a separator of "/", a user path "U" and application "backup" with no component,
			// key is "backup/backup". The file is "U/backup/backup.preference" and prefKey is
			// "U/backup/backup.preference/backup/backup".
			String prefKey = new StringBuffer().append(prefFilename)
			.append(Helper.FILE_SEPARATOR).append(key).toString();
			// Lookup order is cache, then wallet, then files on disk. Once a key has been
			// converted, the files are never read again.
			if (preferences.m_userPrefList.containsKey(prefKey))
			{
				return (VHashMapConverter) preferences.m_userPrefList.get(prefKey);
			}
			if (wCurrentWallet.containsApplicationPreference(prefKey)) // not cached, but stored in the wallet
			{
				appPref = wCurrentWallet.getApplicationPreference(prefKey);
				VHashMapConverter vMapConverter = new VHashMapConverter(appPref);
				vMapConverter.addPreferenceListener(AllPreferenceListener.getInstance());
				preferences.m_userPrefList.put(prefKey, vMapConverter);
				return vMapConverter;
			}
	
			VHashMap returnValue = new VHashMap();
	
			// Get the defaults
			try
			{
				StringBuffer defaultFilenameBuffer = new StringBuffer(preferences.m_defaultsLocation);
				defaultFilenameBuffer.append(Helper.FILE_SEPARATOR);
				defaultFilenameBuffer.append(key);
				defaultFilename = defaultFilenameBuffer.toString();
				fDefaultFileName = new File(defaultFilename);
				// The user defaults file is named by key alone, with no extension, unlike the
				// system ".defaults" file.
				if(fDefaultFileName.exists())
				{
					// Set defaults from the defaults file
					returnValue.loadDefaults(defaultFilename);
				}
			}
			catch(IOException ioe)
			{
				// the defaults file is kept when it cannot be read
				fDefaultFileName = null;
			}
	
			// First load the users new preferences if any.
			try
			{
				// verify if file exists
				prefFile = new File(prefFilename);
				if(prefFile.exists())
				{
					returnValue.setUserPath(prefFilename);
	
					// Load the persistent preferences -- if any
					returnValue.load();
				}
			}
			catch(Exception ioe)
			{
				// an unreadable file is neither moved into the wallet nor deleted, so the next
				// lookup reads it again
				return returnValue;
			}
	
			//Get the preference from the ApplicationPreference object.
			appPref = wCurrentWallet.getApplicationPreference(prefKey); 
			// The converter copies the file-loaded entries into the wallet's preferences. This
			// must happen before the files are deleted below.
			VHashMapConverter vMapConverter = new VHashMapConverter(returnValue, appPref);
			vMapConverter.addPreferenceListener(AllPreferenceListener.getInstance());
			//Remove defaultFilename and prefFilename.
			if(fDefaultFileName != null && fDefaultFileName.exists())
			{
				// Both files are deleted after conversion, so later runs take the wallet branch
				// above.
				fDefaultFileName.delete();
			}
			if(prefFile != null && prefFile.exists())
			{
				prefFile.delete();
			}
			// cache the converter for later lookups
			preferences.m_userPrefList.put(prefKey, vMapConverter);
			return vMapConverter;
		}
	}

	/**
	 * Returns the system preferences of the given application. A null or empty
	 * application name selects the common preferences; the component name
	 * defaults to the application name.
	 * 
	 * @param applicationname Application Name
	 */
	public static VHashMap getSystemPreferences(String applicationname)
	{
		getInstance();
		return getSystemPreferences(applicationname, null);
	}
	
	public static VHashMap getSystemPreferences(String applicationName, String componentName)
	{
		String defaultFilename = null;
		String prefFilename = null;
		
		VPreferences preferences = getInstance();
		
		String key = preferences.getKey(applicationName, componentName);
		synchronized(preferences)
		{
			// System maps are cached under the bare key, without a path prefix.
			if (preferences.m_sysPrefList.containsKey(key))
			{
				return (VHashMap) preferences.m_sysPrefList.get(key);
			}
	
			VHashMap returnValue = new VHashMap();
	
			// Get the defaults
			try
			{
				StringBuffer defaultFilenameBuffer = new StringBuffer(preferences.m_defaultsLocation);
				defaultFilenameBuffer.append(Helper.FILE_SEPARATOR);
				
				if (applicationName == null || applicationName.trim().length() == 0)
					applicationName = preferences.m_commonName;
				defaultFilenameBuffer.append(applicationName);
				defaultFilenameBuffer.append(".");
				defaultFilenameBuffer.append("defaults");
				defaultFilename = defaultFilenameBuffer.toString();
				
				// Set defaults from the defaults file
				returnValue.loadDefaults(defaultFilename);
			}
			catch(IOException ioe)
			{
			}
	
			// First load the users new preferences if any.
			try
			{
				StringBuffer prefFilenameBuffer = new StringBuffer();
				prefFilenameBuffer.append(preferences.m_sysPrefLocation);
				prefFilenameBuffer.append(Helper.FILE_SEPARATOR);
				prefFilenameBuffer.append(key);
				prefFilenameBuffer.append(".preference");
				prefFilename = prefFilenameBuffer.toString();
				// Any failure while loading is swallowed. The map is still cached below, so a
				// failed load is not retried while this instance lives.
				returnValue.setUserPath(prefFilename);
	
				// Load the persistent preferences -- if any
				returnValue.load();
				// Forwards change events from this map to the global listener list.
				returnValue.addPreferenceListener(AllPreferenceListener.getInstance());
			}
			catch(Exception ioe)
			{
			}
			preferences.m_sysPrefList.put(key, returnValue);
			return returnValue;
		}	
	}

	public static VHashMap getUserUIPreferences()
	{		
		// Key is "common/ui".
		VHashMap returnValue = getUserPreferences("common", "ui");

		return returnValue;
	}

	public static void addPreferenceListener(PreferenceListener l)
	{
		if (l == null)
			return;

		// Listeners are held through a weak wrapper. An entry whose reference returns null is
		// removed during the next notification.
		WeakComparableReference referenceWrapper = new WeakComparableReference(l);
		
		VPreferences preferences = getInstance();
		synchronized (preferences.listenerStore)
		{
			preferences.listenerStore.add(referenceWrapper);
		}
	}

	public static void removePreferenceListener(PreferenceListener l)
	{
		if (l == null)
			return;

		// Vector.remove matches by equals. This works only if two wrappers of the same listener
		// compare equal.
		WeakComparableReference referenceWrapper = new WeakComparableReference(l);
		VPreferences preferences = getInstance();
		synchronized (preferences.listenerStore)
		{
			preferences.listenerStore.remove(referenceWrapper);
		}
	}

	private String getKey(String applicationName, String componentName)
	{
		if (applicationName == null || applicationName.trim().length() == 0)
			applicationName = m_commonName;

		if (componentName == null || componentName.trim().length() == 0)
			componentName = applicationName;
		
		StringBuffer keyBuffer = new StringBuffer(applicationName);
		keyBuffer.append(Helper.FILE_SEPARATOR);
		keyBuffer.append(componentName);
		return keyBuffer.toString();
	}
	
	public void firePreferenceChanged(PreferenceEvent event)
	{
		synchronized (listenerStore)
		{
			// Listeners are called while listenerStore is locked. A copy is iterated, so a listener
			// may add or remove listeners during the callback.
			for (Iterator listenerIterator = ((Vector) listenerStore.clone()).iterator(); listenerIterator.hasNext();)
			{
				WeakComparableReference weakReference = (WeakComparableReference) listenerIterator.next();
				if (weakReference != null)
				{
					PreferenceListener weakListener = (PreferenceListener) weakReference.get();
					
					// drop listeners that have been garbage collected
					if (weakListener != null) weakListener.preferenceChanged(event);
					else listenerStore.remove(weakReference);
				}
			}
		}
	}
	
	/**
	 * Shared listener added to every user and system preference map handed out here. It passes
	 * each map's change events on to the listeners registered here.
	 */
	static class AllPreferenceListener implements PreferenceListener
	{
		private static AllPreferenceListener singletonInstance;

		private AllPreferenceListener()
		{
		}

		public final static synchronized PreferenceListener getInstance()
		{
			if (singletonInstance == null)
				singletonInstance = new AllPreferenceListener();

			return singletonInstance;
		}

		public void preferenceChanged(PreferenceEvent event)
		{
			VPreferences.getInstance().firePreferenceChanged(event);
		}
	}

}
