package vrts.ob.gui.widgets.browsedomain;

import java.util.ArrayList;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.ICustomize;

/**
 * The ISIS customizer of a BrowseDomainWidget, made for the widget's domain container and object
 * type list. It leaves the domain browse as it is.
 */
public class BrowseDomainCustomizeHandler implements ICustomize
{
	private IContainer m_domainContainer;
	private ArrayList  m_objectTypeList;

	public BrowseDomainCustomizeHandler(IContainer domainContainer, ArrayList objectTypeList)
	{
		m_domainContainer = domainContainer;
		m_objectTypeList = objectTypeList;
	}

	public void update(IData obj, Object customizer)
	{
	}
}
