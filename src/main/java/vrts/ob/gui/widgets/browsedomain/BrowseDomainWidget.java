package vrts.ob.gui.widgets.browsedomain;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.gui.core.IView;

/**
 * A view for browsing the objects of a domain container, limited to a list of object types. The
 * extensions' view customizers get the container and the type list.
 */
public class BrowseDomainWidget extends JPanel implements IView
{
	private IContainer m_domainContainer;
	private ArrayList  m_objectTypeList;

	public IContainer getDomainContainer()
	{
		return m_domainContainer;
	}

	/**
	 * The object types browsed; customizers may change the list
	 */
	public ArrayList getObjectTypeList()
	{
		return m_objectTypeList;
	}

	public String getID()
	{
		return "BrowseDomainWidget";
	}

	public String getTitle()
	{
		return getID();
	}

	public Image getIcon()
	{
		return null;
	}

	public JComponent getViewComponent()
	{
		return this;
	}

	public Object getProperty(Object key)
	{
		return null;
	}
}
