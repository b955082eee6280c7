/*
 * Adjusts a set of property pages for one query. Outside debug mode it removes the
 * DefaultPropertyPage entries, then inserts a QueryPropertyPanel at index 0 so it comes first. All
 * the work is done in the constructor.
 */
package vrts.search;

import java.util.Enumeration;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.widgets.property.IPropertyPage;

public class QueryPropertyPage {

    /**
      * Creates a new query property page
      */
    public QueryPropertyPage(SearchQuery q, IPropertyPages props) {
	if (!Environment.getDebug()) {
	    Enumeration e = props.getPropertyPages();
	    IPropertyPage ipp = null;
	    while (e.hasMoreElements()) {
		ipp = (IPropertyPage) e.nextElement();
		if (ipp instanceof DefaultPropertyPage) {
		    props.removePropertyPage(ipp);
		}
	    }
	}
	props.insertPropertyPage(new QueryPropertyPanel(q), 0);
    }
}
