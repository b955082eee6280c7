/*
 * A read-only table, built once on first display. It shows the host name and server version of the
 * object's parent container, followed by the object's own property rows. Confirming does nothing.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import javax.swing.JComponent;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The System page of a host's system object: the host, its server version and the object's
 * properties.
 */
public class SystemPropertyPage implements IPropertyPage
{
	private IData m_object;
	private JComponent m_component;

	public SystemPropertyPage(IData obj)
	{
		m_object = obj;
	}

	public String getTitle()
	{
		return ISISUtility.getLocalString("TAB.SYSTEM");
	}

	public JComponent getComponent()
	{
		if (m_component == null)
		{
			// The host and version come from the container that holds the object, not from its
			// properties.
			IContainer container = m_object.getParentContainer();
			Vector rows = new Vector();
			rows.addElement(DefaultPropertyPage.row(ISISUtility.getLocalString("LABEL.HOST"), container.getServerName()));
			// The version is an int wrapped as an Integer, so it can go in a table row.
			rows.addElement(DefaultPropertyPage.row(ISISUtility.getLocalString("LABEL.VERSION"), new Integer(container.getVersion())));
			DefaultPropertyPage.addPropertyRows(rows, m_object);
			m_component = DefaultPropertyPage.createTable(rows);
		}
		return m_component;
	}

	public void onConfirm()
	{
	}
}
