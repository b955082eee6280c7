package vrts.ob.gui.extension;

import java.util.Enumeration;

import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The pages of an object's property sheet, as the extensions see them.
 */
public interface IPropertyPages
{
	/**
	 * The pages in their order. The enumeration is a snapshot, so pages may be removed or
	 * inserted while it is walked.
	 */
	public Enumeration getPropertyPages();

	public void insertPropertyPage(IPropertyPage page, int index);

	public void removePropertyPage(IPropertyPage page);

	/**
	 * The page shown first when the sheet opens
	 */
	public void setStartupPropertyPage(IPropertyPage page);
}
