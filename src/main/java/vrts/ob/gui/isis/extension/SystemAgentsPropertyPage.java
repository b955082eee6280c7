/*
 * A read-only table, built once on first display, with one row per agent in the object's domain
 * container. Each row holds the host name of the agent's container and the agent's GUID.
 * Confirming does nothing.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import javax.swing.JComponent;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The System page of a central server's system object: the agents of its domain, by host name.
 */
public class SystemAgentsPropertyPage implements IPropertyPage
{
	private IData m_object;
	private JComponent m_component;

	public SystemAgentsPropertyPage(IData obj)
	{
		m_object = obj;
	}

	public String getTitle()
	{
		return ISISUtility.getLocalString("TAB.SYSTEM_AGENTS");
	}

	public JComponent getComponent()
	{
		if (m_component == null)
		{
			IContainer domain = m_object.getDomainContainer();
			Vector rows = new Vector();
			Object[] ids = domain.getAgentIdsInDomain();
			// A null id array leaves the table empty.
			for (int i = 0; ids != null && i < ids.length; i++)
			{
				try
				{
					// An agent whose container cannot be fetched is logged and skipped. The table
					// can therefore have fewer rows than there are ids.
					IContainer agent = domain.getAgentContainerFromDomain((GUID) ids[i]);
					rows.addElement(DefaultPropertyPage.row(agent.getServerName(), ids[i]));
				}
				catch (XError e)
				{
					Debug.write(e);
				}
			}
			m_component = DefaultPropertyPage.createTable(rows);
		}
		return m_component;
	}

	public void onConfirm()
	{
	}
}
