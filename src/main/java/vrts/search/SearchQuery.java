/*
 * Wraps the IData record of a stored query. It reads the querystring, description and active flag
 * as properties, returning an empty string or false when a property is absent, and orders queries
 * by their display text.
 */
package vrts.search;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Bool;
import vrts.search.vrts.util.objects.VISISObject;

public class SearchQuery extends VISISObject implements Comparable
{

	// CONSTRUCTOR *************************************************

	public SearchQuery(IData obj)
	{
		super(obj);
	}

	// PUBLIC METHODS **********************************************

	public IContainer getIContainer()
	{
		return data.getParentContainer();
	}

	public String toString()
	{
		return new String(getName());
	}

	// QUERY PROPERTIES ********************************************

	// Return the query filter string
	public String getQuerystring()
	{
		String value = "";
		Property property = data.getProperty("querystring");
		if(property!=null) value = property.getValue().toString();
		return value;
	}

	// Return the query description
	public String getDescription()
	{
		String value = "";
		Property property = data.getProperty("description");
		if(property!=null) value = property.getValue().toString();
		return value;
	}


	// Return the query active state
	public boolean getActive()
	{
		boolean active = false;
		Property property = data.getProperty("active");
		// The cast requires the active property's value to be a Bool.
		if(property!=null) active = ((Bool)property.getValue()).booleanValue();
		return active;
	}

	public int compareTo(Object other) {
		// Ordering is by toString, using case-sensitive String.compareTo. For example, "Zeta"
		// sorts before "alpha".
		return toString().compareTo(other.toString());
	}

}
