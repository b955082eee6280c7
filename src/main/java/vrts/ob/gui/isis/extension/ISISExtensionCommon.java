package vrts.ob.gui.isis.extension;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.extension.CommonAdapter;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.extension.IconAdapter;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Names and icons of ISIS objects: a system object is named after its host, the others by their
 * "Name" property; hosts, groups and other objects have icons of their own, which other
 * extensions may replace.
 */
public class ISISExtensionCommon extends CommonAdapter
{
	public String getName(IData obj)
	{
		if (obj == null || obj instanceof GUIObject)
			return null;
		if (obj.isA("VRTS_SystemGroup"))
		{
			IConnectionHandler handler = ISISUtility.getConnectionData(obj.getParentContainer());
			if (handler != null)
				return DatabaseUtility.getDisplayName(handler);
		}
		Property name = obj.getProperty("Name");
		return (name == null) ? null : String.valueOf(name.getValue());
	}

	public IIcon getIconHandler(IData obj)
	{
		String image = "VIP_object_16.gif";
		if (obj.isA("VRTS_SystemGroup"))
			image = "VIP_srv_connected_16.gif";
		else if (obj.isA("VRTS_GenericGroup"))
			image = "VIP_folder_16.gif";
		final ImageIcon icon = ImageLoader.getImageIcon(getClass(), image);
		return new IconAdapter()
		{
			public ImageIcon getIcon()
			{
				return icon;
			}
		};
	}
}
