package vrts.common.preferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.util.Bug;

/**
 * 
 *	Preference <code>PrefEventFactory</code> factory for Preference Event for all the incoming preference update requests
 */

public class PrefEventFactory {
    // Messages and settings of the preference framework
    private static final ResourceBundle resourceBundle
	= ResourceBundle.getBundle("vrts.common.preferences.PreferenceBundle");


    // The location the preload handler list file
    public static final String HANDLER_LIST_FILENAME =
        "/vrts/common/preferences/HandlerList.properties";
    
    // The key separtor for each preference
    public static final String KEY_SEPARATOR = resourceBundle.getString("KeySeparator");

    // Store the Handlers indexed by the preference type class.
    private static Map m_handlerByClass = new HashMap();

    // Store the Handlers indexed by the preference type alias.
    private static Map m_handlerByAlias = new HashMap();

    static {
	// This block runs after the handler maps above are initialized, because static initializers
	// run in textual order. Moving it above those fields would make registration hit null maps.
	preloadHandlers();
    }
    
    /**
     * Register a preference class with the handler and the alias
     * for the these classes.
     * @param prefType		preference type
     * @param aliasName		the alias name of the preference type
     * @param handler		the handler to handle the preference type
     * @exception PreferenceException
     */
    public static void registerClass(Class prefType, String aliasName, 
				     IPreferenceTypeHandler handler) 
	throws PreferenceException {
	// Null arguments are rejected with unchecked exceptions. Duplicate or interface registrations
	// raise the checked PreferenceException instead.
	if (prefType == null) {
	    throw new IllegalArgumentException(resourceBundle.getString("PreferenceTypeNull"));
	}
	if (aliasName == null) {
	    throw new IllegalArgumentException(resourceBundle.getString("AliasNull"));
	}
	if (handler == null) {
	    throw new IllegalArgumentException(resourceBundle.getString("PreferenceHandleNull"));
	}
	// Lookup is by the exact runtime class of a value, so a registered type does not cover its
	// subclasses.
	if (m_handlerByClass.containsKey(prefType)) {
	    throw new PreferenceException(resourceBundle.getString("TypeAlreadyRegistered."));
	}
	// Values always have a concrete runtime class, so a handler keyed by an interface could never
	// be found.
	if (prefType.isInterface()) {
	    throw new PreferenceException(resourceBundle.getString("CannotRegisterInterface"));
	}
	if (m_handlerByAlias.containsKey(aliasName)) {
	    throw new PreferenceException(resourceBundle.getString("AliasAlreadyRegistered."));
	}
	// Both maps are written only after every check passes. This keeps each class and alias paired
	// with the same single info object.
	PrefHandlerInfo info = new PrefHandlerInfo(prefType,aliasName,handler);
	addPrefHandlerInfo(info);
    }
    
    /**
     *Remove the preference handler using the preference type class
     * @param prefType	preference type
     * @exception PreferenceException
     */
    public static void unregisterClass(Class prefType) 
	throws PreferenceException {
	PrefHandlerInfo info = (PrefHandlerInfo)m_handlerByClass.get(prefType);
	if (info == null) {
	    throw new PreferenceException(resourceBundle.getString("TypeNotRegistered."));
	}
	// The entry is removed from both maps, so the class and its alias are unregistered together.
	removePrefHandlerInfo(info);
    }

    /**
     * Remove the provider data by alias.
     * @param alias		preference type alias
     * @exception PreferenceException
     */
    public static void unregisterClass(String alias) 
	throws PreferenceException {
	PrefHandlerInfo info = (PrefHandlerInfo)m_handlerByAlias.get(alias);
	if (info == null) {
	    throw new PreferenceException(resourceBundle.getString("AliasNotRegistered."));
	}
	removePrefHandlerInfo(info);
    }      

    /**
     * retrieve the preference handler for this preference type
     * @param prefType preference type
     * @return IPreferenceTypeHandler
     * @exception PreferenceTypeNotRegisteredException
     */
    public static IPreferenceTypeHandler getHandlerForPreferenceType(Class prefType) 
	throws PreferenceTypeNotRegisteredException {
	
	// A null type yields null rather than an exception. An unregistered type throws.
	if (prefType == null) {
	    return null;
	}
	IPreferenceTypeHandler handler = null;
  	handler = getHandler(prefType);
	if (handler == null) {
	    throw new PreferenceTypeNotRegisteredException("Can't find " +
							   "handler for " +
							   prefType.getName());
	}
	return handler;
    }
    
    /**
     * Given the source and the old and the new value of the preference
     * Create the preferenceEvent Object
     * @param source		PreferenceProvider
     * @param key		Key
     * @param oldValue		oldValue
     * @param newValue		newValue 
     */
    public static PreferenceEvent getPreferenceEvent(Object source, String key,
						     Object oldValue,
						     Object newValue) {
	// The event type comes from the new value, else the old value, else Object. For example,
	// put("w", new Integer(3)) uses the Integer handler.
	Class valueClass = Object.class;
	if (newValue != null) {
	    valueClass = newValue.getClass();
	} else if (oldValue != null) {
	    valueClass = oldValue.getClass();
	}
	PreferenceEvent evt = null;
	try {
	    IPreferenceTypeHandler handler = getHandlerForPreferenceType(valueClass);
	    evt = handler.getPreferenceEvent(source, key,
					     oldValue, newValue);
	} catch (PreferenceException pe) {
	    pe.printStackTrace();
	}
	return evt;
    }
    
    /**
     *  Given a Map with simple data types, convert the data to the
     *  correct object types according to the handler and return the
     *  resulting Map.
     *  
     *  @param prefs	A Map of data in simple external format types to
     *                  be converted.
     *
     *  @return         A new Map with the Object values converted to
     *                  thier respective preference types.
     */

    public static Map translateToPrefTypes(Map prefs) {

	//
	// Return value
	//

	Map returnValue = new HashMap();

	//
	// Build the iterator
	//

	Set entrySet = prefs.entrySet();
	Iterator iter = entrySet.iterator();
	
	//
	// Translate the values
	//

	while(iter.hasNext()) {

	    //
	    //  Get the next key/value pair.  
	    //

	    Map.Entry entry = (Map.Entry)iter.next();

	    // Keys must be Strings, or the cast throws ClassCastException.
	    String combinedKey = (String) entry.getKey();
	    Object valueObject = entry.getValue();

	    //
	    //  Split the key into two parts.  
	    //

	    String key = combinedKey;
	    String type = resourceBundle.getString("DefaultType");
	    Object value = valueObject;

	    // Only the first ':' splits the key. "width:int" gives key "width" and type "int", and
	    // "a:b:c" gives "a" and "b:c". A colon at index 0, or no colon, keeps the whole key with
	    // DefaultType. The split uses ':' whatever KEY_SEPARATOR is, so keys written by
	    // translateFromPrefTypes are split only while the bundle's KeySeparator is ':'.
	    int index = combinedKey.indexOf(':');

	    if(index > 0) {
		key = combinedKey.substring(0,index);
		type = combinedKey.substring(index+1);
	    }

	    //
            // Retrieve class information.
            //

	    Class typeClass = Object.class;

	    // The type is tried as a registered alias first, then as a class name. If neither
	    // resolves, Object is used.
	    try {
		typeClass = getClassForType(type);
	    } catch (ClassNotFoundException cnfe) {

		//
		// Use Object class as default
		//

		typeClass = Object.class;
	    }

	    //
	    // Do the conversion
	    //

	    try {

		IPreferenceTypeHandler handler = getHandlerForPreferenceType(typeClass);
		// If conversion fails, the raw value is kept. Entries that differ only in type, like
		// "w:int" and "w:float", collapse to key "w", and the survivor depends on HashMap order.
		value = handler.convertFromSimple(typeClass, valueObject);

	    } catch (PreferenceException pe) {
		pe.printStackTrace();
		value = valueObject;
	    }

	    //
	    //  Add the value to the hashtable
	    //

	    returnValue.put(key, value);
	}

	return returnValue;
    }


    /**
     *  Given a Map of preference objects, convert each value to its
     *  simple external format according to the handler and return the
     *  resulting Map, whose keys carry the type alias.
     *  
     *  @param prefs	A Map of preference objects to be converted.
     *
     *  @return         A new Map with the values converted to simple
     *                  types, keyed by key, separator and type alias.
     */

    public static Map translateFromPrefTypes(Map prefs) {

	//
	// Return value
	//

	Map returnValue = new HashMap();

	//
	// Build the iterator
	//

	Set entrySet = prefs.entrySet();
	Iterator iter = entrySet.iterator();
	
	//
	// Translate the values
	//

	while(iter.hasNext()) {

	    //
	    // Get the next key/value pair
	    //

	    Map.Entry entry = (Map.Entry)iter.next();

	    // A null value would fail at getClass(), but Hashtable sources cannot hold one.
	    String key = entry.getKey().toString();
	    Object t = entry.getValue();

	    //
	    // Find the preference type
	    //

	    Class typeClass = t.getClass();

	    // An unregistered type falls back to its class name. getClassForType accepts a class name
	    // through Class.forName, so such entries can still be read back by name.
	    String typeAlias = getAliasForType(typeClass);

	    //
	    // Do the conversion
	    //

	    Object valueObject = null;

	    try {

		IPreferenceTypeHandler handler = getHandlerForPreferenceType(typeClass);

		valueObject = handler.convertToSimple(t);

	    } catch (PreferenceException pe) {
		pe.printStackTrace();
		// A value that fails conversion is written as an empty string.
		valueObject = "";
	    }

	    //
	    //  Add the value to the hashtable
	    //

	    returnValue.put(key + KEY_SEPARATOR + typeAlias, valueObject);

	}

	return returnValue;
    }



    //
    //  Utility methods
    //


    //
    //  Search map of handler data to find a particular type
    //

    private static IPreferenceTypeHandler getHandler(Class prefType) {
	PrefHandlerInfo info = (PrefHandlerInfo)m_handlerByClass.get(prefType);
	if (info == null)
	    return null;

	return info.getHandler();
    }
    
    /**
     * An alias takes precedence over a class of the same name.
     */
    private static Class getClassForType(String alias)
	throws ClassNotFoundException {
	PrefHandlerInfo info = (PrefHandlerInfo)m_handlerByAlias.get(alias);

	if (info == null)  {
	    return Class.forName(alias);
	}

	return info.getPreferenceClass();
    }
    
    private static String getAliasForType(Class prefType) {
	PrefHandlerInfo info = (PrefHandlerInfo)m_handlerByClass.get(prefType);
	
	if (info == null) {
	    return prefType.getName();
	}

	return info.getAlias();
    }


    private static void addPrefHandlerInfo(PrefHandlerInfo info){
	Class prefType = info.getPreferenceClass();
	String aliasName = info.getAlias();


	// Update the maps
	m_handlerByClass.put(prefType, info);
	m_handlerByAlias.put(aliasName, info);
    }

    private static void removePrefHandlerInfo(PrefHandlerInfo info) {
	Class prefType = info.getPreferenceClass();
	String aliasName = info.getAlias();


	// Update the maps
	m_handlerByClass.remove(prefType);
	m_handlerByAlias.remove(aliasName);
    }    


    /**
     * The leading '/' makes the resource path absolute from the classpath root. Each entry maps an
     * alias to "typeClass handlerClass". A bad entry is logged and skipped while the rest still
     * register. Properties order is unspecified, so which of two entries sharing a type wins is
     * arbitrary.
     */
    private static final void preloadHandlers(){
	Class prefEventFactoryClass = PrefEventFactory.class;
	URL propFileURL = prefEventFactoryClass.getResource(HANDLER_LIST_FILENAME);
	Properties preloadHandlerList = new Properties();
	try{
	    InputStream preloadStream = null;
	    preloadStream = propFileURL.openStream();
	    preloadHandlerList.load(preloadStream);
	    preloadStream.close();
	}catch(IOException ioe) {
	    Bug.warn("Unable to load the list of handlers.");
	    return;
	}

	Set entrySet = preloadHandlerList.entrySet();
	Iterator entryIter = entrySet.iterator();

	while(entryIter.hasNext()){
	    Map.Entry entry = (Map.Entry)entryIter.next();

	    // Get the key value pair
	    String alias = (String)entry.getKey();
	    String value = (String)entry.getValue();

	    // Tokens are split on spaces. Tokens after the second are ignored.
	    StringTokenizer tokenizer = new StringTokenizer(value, " ");
	    String className = null;
	    String handlerClassName = null;
	    // set the classname
	    if (tokenizer.hasMoreTokens()) {
		className = tokenizer.nextToken();
	    }
	    // Set the handlerClassName
	    if (tokenizer.hasMoreTokens()) {
		handlerClassName = tokenizer.nextToken();
	    }
	    if (className == null || handlerClassName == null) {
		Bug.warn("Error while reading the PreLoadHandler properties");
		continue;
	    }

	    // Instantiate
	    try{

		// newInstance requires the handler to have an accessible no-argument constructor.
		Class handlerClass = Class.forName(handlerClassName);
		Class typeClass = Class.forName(className);

		// Create a instance
		IPreferenceTypeHandler handler =
		    (IPreferenceTypeHandler)handlerClass.newInstance();
		
		PrefEventFactory.registerClass(typeClass, alias, handler);

	    }catch(PreferenceException pe){
		Bug.warn("Error while registering preference.");
		pe.printStackTrace();

	    }catch(ClassNotFoundException cnfe){
		Bug.warn("Handler Class not found.");
		cnfe.printStackTrace();

	    }catch(InstantiationException ie){
		Bug.warn("Error while instantiating the handler.");
		ie.printStackTrace();
	    } catch (IllegalAccessException ie) {
		Bug.warn("Error while accessing the constructor of the handler.");
		ie.printStackTrace();
	    }

	}
    }

    /**
     * Returns a new array of the keys at call time. It is empty when nothing is registered.
     */
    public static Object[] getRegisteredClassTypes(){
	Set classSet = m_handlerByClass.keySet();

	if(classSet != null ){
	    return classSet.toArray();
	}else{
	    return null;
	}
    }

    //
    // Returns the list of all the handler registered aliases
    //
    public static Object[] getRegisteredAliases() {
	Set aliasSet = m_handlerByAlias.keySet();

	if(aliasSet != null) {
	    return aliasSet.toArray();
	} else {
	    return null;
	}
    }

    /**
     * Private class to store the PreferenceHandler and its associated data
     */
    
    static class PrefHandlerInfo {
	/**
	 * These fields are immutable. The same instance is stored in both maps and removed from both
	 * through its own class and alias.
	 */
	private Class m_prefClass;
	private String m_aliasName;
	private IPreferenceTypeHandler m_handler;
	
	PrefHandlerInfo(Class prefClass, String aliasName, IPreferenceTypeHandler handler){
	    m_prefClass = prefClass;
	    m_aliasName = aliasName;
	    m_handler = handler;
	}
	
	public Class getPreferenceClass(){return m_prefClass;}
	
	public String getAlias(){return m_aliasName;}
	
	public IPreferenceTypeHandler getHandler(){return m_handler;}
	
    }

}
