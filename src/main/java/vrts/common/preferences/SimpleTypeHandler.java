package vrts.common.preferences;

import vrts.common.preferences.event.PreferenceEvent;

/**
 * Handler of the types written as their toString form and read back through
 * their String constructor (String, Integer, Byte, Float, Boolean). A value
 * already of the type, as any value for Object, is taken as it is.
 */
public class SimpleTypeHandler implements IPreferenceTypeHandler {

    public PreferenceEvent getPreferenceEvent(Object source, String key,
					      Object oldValue, Object newValue) {
	return new PreferenceEvent(source, key, newValue);
    }

    public Object convertFromSimple(Class typeClass, Object value)
	throws PreferenceException {
	if (typeClass.isInstance(value)) {
	    return value;
	}
	try {
	    return typeClass.getConstructor(new Class[] {String.class})
		.newInstance(new Object[] {value.toString()});
	} catch (Exception e) {
	    throw new PreferenceException("Can't convert \"" + value + "\" to " + typeClass.getName());
	}
    }

    public Object convertToSimple(Object value) {
	return value.toString();
    }
}
