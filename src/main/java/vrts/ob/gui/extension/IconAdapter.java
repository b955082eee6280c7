package vrts.ob.gui.extension;

import javax.swing.ImageIcon;

/**
 * Adapter class for icon handlers: no icon, no overlay, overrideable.
 */
public class IconAdapter implements IIcon
{
	public ImageIcon getIcon()
	{
		return null;
	}

	public int getOverlay()
	{
		return 0;
	}

	public boolean isOverrideable()
	{
		return true;
	}
}
