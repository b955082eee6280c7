/*
 * Wraps an IData record and passes name, id and type lookups through to it; equality and hashing
 * use only the wrapped record's id, so wrappers around records with equal ids compare equal.
 */
package vrts.search.vrts.util.objects;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;

public class VISISObject
{
	protected IData data;

	public VISISObject(IData obj)
	{
		data = obj;
	}

	public void setIData(IData obj)
	{
		data = obj;
	}

	public IData getIData()
	{
		return data;
	}

	public String getName()
	{
		return data.getProperty("Name").getValue().toString();
	}

	public VxObjID getId()
	{
		return data.getId();
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof VISISObject))
		{
			return false;
		}
		if (getId().equals(((VISISObject) obj).getId()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return getId().hashCode();
	}

	public String getISISType()
	{
		return data.getType();
	}

	/**
	 * The base class supplies no icon and overlay zero.
	 */
	public ImageIcon getIcon()
	{
		return null;
	}

	public int getOverlay()
	{
		return 0;
	}
}
