package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Names and icons an extension gives to objects.
 */
public interface ICommon
{
	/**
	 * The icon handler for obj. It may be shared, so its answers hold only until the next call.
	 */
	public IIcon getIconHandler(IData obj);

	/**
	 * The display name of obj, or null when the extension does not name it
	 */
	public String getName(IData obj);
}
