/*
 * A read-only page that shows the "ConnectedUsers" property as a list of strings. The list is
 * built once on first display, and confirming it does nothing.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * The users connected to the host, as its system object's "ConnectedUsers" property reports them.
 */
public class ConnectedUsersPropertyPage implements IPropertyPage
{
	private IData m_object;
	private JComponent m_component;

	public ConnectedUsersPropertyPage(IData obj)
	{
		m_object = obj;
	}

	public String getTitle()
	{
		return ISISUtility.getLocalString("TAB.CONNECTED_USERS");
	}

	public JComponent getComponent()
	{
		// The list is built on the first call and cached. Later calls return the same component,
		// even if the property has changed since.
		if (m_component == null)
		{
			Vector users = new Vector();
			Property property = m_object.getProperty("ConnectedUsers");
			// A Vector value gives one row per element, turned to text with String.valueOf. Any
			// other value gives one row, and a missing property gives an empty list.
			if (property != null && property.getValue() instanceof Vector)
			{
				Vector values = (Vector) property.getValue();
				for (int i = 0; i < values.size(); i++)
					users.addElement(String.valueOf(values.elementAt(i)));
			}
			else if (property != null)
				users.addElement(String.valueOf(property.getValue()));
			m_component = new JScrollPane(new JList(users));
		}
		return m_component;
	}

	public void onConfirm()
	{
	}
}
