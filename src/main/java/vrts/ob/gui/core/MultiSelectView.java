package vrts.ob.gui.core;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * This view wraps the original view to provide
 * an instance when multi-selection happens on the list
 * and not just on one object
 */

public final class MultiSelectView implements IView {
    /**
     * This may be null, in which case getID and getTitle fall back to MULTI_SELECT_VIEW and
     * getProperty to null.
     */
    private IView m_originalView = null;

    /**
     * Construct a MultiSelectView with
     * the given original view
     * @param originalView the original view over
     * which this view is wrapped
     */
    public MultiSelectView(IView originalView) {
        m_originalView = originalView;
    }

    /**
     * The description for the view
     * @return the Id of the original view, or MULTI_SELECT_VIEW if there is none
     */
    public String getID() {
        if (m_originalView != null)
            return m_originalView.getID();
        else
            return "MULTI_SELECT_VIEW";
    }

    /**
     * The description for the view
     * @return the Id of the original view
     */
    public String getTitle() {
        // The title is always the same string as the ID.
        return getID();
    }

    /**
     * Get the view component
     * @return null
     */
    public JComponent getViewComponent() {
        // This view has no component of its own, so callers must accept null.
        return null;
    }

    /**
     * Is the view persistent?
     * @return false
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * Get the Icon for the view
     * @return null
     */
    public Image getIcon() {
        return null;
    }

    /**
     * The location of the IView inside main UI
     * @return 0
     */
    public int getLocationPreference() {
        return 0;
    }

	public Object clone() throws CloneNotSupportedException
	{
		// This always throws, because cloning is not supported.
		throw new CloneNotSupportedException("Cloning not implemented yet");
	}
	
    /**
	 * Get the property associated with the view
	 *
	 */
	public Object getProperty(Object key) {
		// Property lookups go straight to the wrapped view, if there is one.
		return (m_originalView != null) ? m_originalView.getProperty(key) : null;
	}	
}
