/*
 * Replaces the wrapped record with the first VRTS_SystemGroup object from the given record's
 * parent container, and infers the server's operating system from its creator provider's VERSION
 * property.
 */
package vrts.search.vrts.util.system;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.XError;
import vrts.search.vrts.util.exceptions.InvalidTypeException;
import vrts.search.vrts.util.objects.VISISObject;

public class ISISSystem extends VISISObject
{
	public static final int WINDOWS_NT	= 0;
	public static final int SOLARIS		= 1;
	public static final int DYNIX_PTX	= 2;
	public static final int HPUX		= 3;
	public static final int DEC			= 4;
	public static final int LINUX		= 5;
	public static final int AIX		= 6;

	public static final int UNKNOWN		= 10;

	/**
	 * An XError during the lookup is swallowed and leaves the given record wrapped. A first object
	 * of another type throws InvalidTypeException.
	 */
	public ISISSystem(IData obj) throws InvalidTypeException
	{
		super(obj);

		try {
			Vector systemObjects = obj.getParentContainer().getObjects("VRTS_SystemGroup");

			data = (IData) systemObjects.elementAt(0);

			if (!data.getType().equals("VRTS_SystemGroup"))
				throw new InvalidTypeException();

			setIData(data);
		} catch (XError xe) {
		}

	}

	/**
	 * Prefixes are checked in order, e.g. "SunOS 5.10" gives SOLARIS. Other prefixes or no
	 * property give UNKNOWN, and DYNIX_PTX and DEC are never returned.
	 */
	public int getServerVersion()
	{
		Property versionProp = data.getCreatorProvider().getProperty("VERSION");

		if (versionProp != null)
		{
			String version = versionProp.getValue().toString();

			if (version.startsWith("Windows"))
				return WINDOWS_NT;
			if (version.startsWith("SunOS"))
				return SOLARIS;
			if (version.startsWith("AIX"))
				return AIX;
			if (version.startsWith("Linux"))
				return LINUX;
			if (version.startsWith("HP"))
				return HPUX;
		}

		return UNKNOWN;
	}
}
