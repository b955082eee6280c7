package vrts.ob.gui.extension;

import javax.swing.ImageIcon;

/**
 * The icon an extension gives to an object.
 */
public interface IIcon
{
	/**
	 * The icon, or null when the extension gives none
	 */
	public ImageIcon getIcon();

	/**
	 * The overlay drawn on the icon, 0 for none
	 */
	public int getOverlay();

	/**
	 * Whether another extension's icon may replace this one
	 */
	public boolean isOverrideable();
}
