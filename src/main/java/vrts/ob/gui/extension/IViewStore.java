package vrts.ob.gui.extension;

import java.util.Enumeration;

import vrts.ob.gui.core.IView;

/**
 * The views shown for the selected object, as the extensions see them.
 */
public interface IViewStore
{
	/**
	 * The views in their order. The enumeration is a snapshot, so views may be removed or added
	 * while it is walked.
	 */
	public Enumeration getViews();

	public void add(IView view);

	public void remove(IView view);
}
