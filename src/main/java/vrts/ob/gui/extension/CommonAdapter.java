package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Adapter class for common handlers: no icon and no name.
 */
public class CommonAdapter implements ICommon
{
	public IIcon getIconHandler(IData obj)
	{
		return null;
	}

	public String getName(IData obj)
	{
		return null;
	}
}
