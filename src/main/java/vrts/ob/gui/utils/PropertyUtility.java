package vrts.ob.gui.utils;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;

/**
    PropertyUtility is a utility class providing methods to the developer to deal with domain
    objects and their properties in an easier fashion in a possibly localized environment.
    In vrts.ob.ci.dom, we have the Property class that is one of the features of ob that helps
    in expressing a localizable name and value pair. Ob applications will find a varying lot
    of cases where there is a need to get the value and display name of a property in the
    current locale.
*/

public class PropertyUtility
{

	static VEALogManager logManager = VEALogManager.getInstance();


	/**
		Retrieve the property value. Generally, the value assigned to a Property is
		a String value. But this generalized Object representation of the value is
		provided to extend the use of this method for other OB applications.
		Please note that this method returns the localized representation of a Property.
		For the Name property the trimmed display name is returned.

		@param hostObject the host object which has this property.
		@property the {@link vrts.ob.ci.dom.Property} whose value is needed.
	*/
	public static Object getPropertyValue(IData hostObject, Property property)
	{
		String key = property.getKey();
		
		// Only the exact, case-sensitive key "Name" takes the display-name path. A null key throws
		// NullPointerException here.
		if (key.equals("Name"))
		{
			// if its the name property, return the display name
			String name = Integrator.getInstance().getDisplayName(hostObject);
			
			// trim the string and return
			name = name.trim();
			
			// getDisplayName must not return null, since its result is trimmed; "  abc " comes
			// back as "abc".
			return name;
		}
		else
		{
			// Other keys are localised for the current locale and the current skin's name.
			return vrts.ob.common.i18n.PropertyUtility.getPropertyValue(hostObject,
			property, Environment.getCurrentLocale(), Environment.getCurrentSkinObject().getName());
		}
    }
	


	/**
		Retrieve the localized value of the name of the domain object in the
		current locale.

		@param hostObject the IData whose name is needed
	*/
	public static String getName(IData hostObject)
	{
		// Unlike the Name case in getPropertyValue, this neither goes through
		// Integrator.getDisplayName nor trims.
		return vrts.ob.common.i18n.PropertyUtility.getName(hostObject, Environment.getCurrentLocale());
	}



	/**
		Retrieve the localized value of the state of the domain object in the
		current locale.

		@param hostObject the IData whose state is needed

	*/
	public static String getState(IData hostObject)
	{
		return vrts.ob.common.i18n.PropertyUtility.getState(hostObject, Environment.getCurrentLocale());
	}
}
