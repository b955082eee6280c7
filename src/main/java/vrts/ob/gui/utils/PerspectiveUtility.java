package vrts.ob.gui.utils;

import java.util.Enumeration;

import javax.swing.SwingUtilities;

import sun.reflect.Reflection;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.alert.ActiveAlertView;
import vrts.ob.gui.isis.task.TaskView;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.themes.multitheme.ConnectionPane;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;

/**
	Convenience methods for carrying out OWS activities related to Perspectives.
*/

public class PerspectiveUtility
{
	/**
		Constants for removing all of the QAPSuppliers.
	*/
	public static final int LAST = -999;
	/**
	 * LAST and FIRST are the only plain positions removePerspective(db, int) acts on. With 4 panes
	 * LAST resolves to index 3 and FIRST to 0.
	 */
	public static final int FIRST = 0;

	/**
		Constants for removing default perspectives.
	*/
	public static final int SYSTEM_PERSPECTIVE = -1000;
	/**
	 * These are negative and distinct from LAST, so they never coincide with a pane index. Any
	 * value other than these four makes removePerspective(db, int) change nothing.
	 */
	public static final int ASSISTANT_PERSPECTIVE = -1001;


	/**
		Constants for adding additional views to QAPs.
	*/
	public static final int CONSOLE_VIEW = 0;
	/**
	 * createView matches these against ActiveAlertView and TaskView among the skin's additional
	 * views. Any other value yields no view.
	 */
	public static final int TASK_VIEW = 1;

	/**
		Create a new QAP and Perspective.

		Since this api may be called from anywhere, the call
		is funneled through the event queue.
	*/
	public static void createPerspective(IContainer db, IQAPSupplier supplier)
	{
		if (Environment.debug) Debug.write("createPerspective() -- > adding supplier "+supplier.getTitle());
		db = db.getDomainContainer();
		// The store is looked up here, before queuing, because getContentStore walks the calling
		// stack for an extension class. Inside the Runnable the extension would no longer be on
		// that stack.
		final IContentStore store = PerspectiveUtility.getContentStore(db);

		// we shouldn't add to the OB perspectives
		if (!(store instanceof ConnectionContentStore))
		{
			// A null store also ends here, since instanceof is false for null. The caller gets no
			// error either way.
			if (Environment.debug) Debug.write("createPerspective() -- > returning, store is not a ConnectionContentStore");
			return;
		}

		// final for use in the runnable.
		final IQAPSupplier finalSupplier = supplier;

		if (store != null)
		{
			if (Environment.debug) Debug.write("createPerspective() -- > putting perspective creation on event queue");
			// invokeLater returns at once, so the pane exists only after the event thread runs
			// this. Callers must not expect it to exist on return.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (Environment.debug) Debug.write("createPerspective.Runnable.run() --> on event queue");
						// create the connection pane
						store.createConnectionPane(finalSupplier);
					}
				});
		}
	}


	/**
		Remove a QAPSupplier by reference.  Perspective is
		removed along with supplier.

		Since this api may be called from anywhere, the call
		is funneled through the event queue.
	*/
	public static void removePerspective(IContainer db, IQAPSupplier supplier)
	{
		if (Environment.debug) Debug.write("removePerspective(db, supplier) --> removing supplier"+supplier.getTitle());
		db = db.getDomainContainer();
		// Resolved on the caller's thread for the same stack-walk reason as in createPerspective.
		final IContentStore store = PerspectiveUtility.getContentStore(db);

		// we shouldn't remove anything from the OB perspectives
		if (!(store instanceof ConnectionContentStore))
		{
			if (Environment.debug) Debug.write("removePerspective() -- > returning, store is not a ConnectionContentStore");
			return;
		}

		// final for use in the runnable.
		final IQAPSupplier finalSupplier = supplier;
		if (store != null)
		{
			if (Environment.debug) Debug.write("removePerspective() -- > putting perspective removal on event queue");
			// remove it from the event queue
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (Environment.debug) Debug.write("removePerspective(db, supplier).Runnable.run() --> on event queue "+finalSupplier);
						// remove the connection pane
						store.removePerspective(finalSupplier);
					}
				});
		}
	}

	/**
		Remove a QAPSupplier at a specified index.
		Perspective is removed along with supplier.

		Since this api may be called from anywhere, the call
		is funneled through the event queue.
	*/
	public static void removePerspective(IContainer db, int perspective)
	{
		if (Environment.debug) Debug.write("removePerspective(db, index) --> removing perspective index"+perspective);
		db = db.getDomainContainer();
		final IContentStore store = PerspectiveUtility.getContentStore(db);

		if (store == null)
		{
			if (Environment.debug) Debug.write("removePerspective() -- > returning, store is null");
			return;
		}

		// we shouldn't remove anything from the OB perspectives
		if (!(store instanceof ConnectionContentStore))
		{
			if (Environment.debug) Debug.write("removePerspective() -- > returning, store is not a ConnectionContentStore");
			return;
		}

		// check on the category of what to remove
		if ((perspective == LAST) || (perspective == FIRST))
		{
			// removing first or last
			if (Environment.debug) Debug.write("removePerspective() -- > removing first or last perspective");

			// set the actual location
			if (perspective == LAST)
				perspective = store.getQAP().getComponentCount()-1;

			// final for use in the runnable.
			final int location = perspective;
			// The index is fixed now, from the pane count at call time, not when the Runnable
			// runs.
			if (store != null)
			{
				if (Environment.debug) Debug.write("removePerspective() -- > putting perspective removal on event queue");
				// remove the connection pane
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							if (Environment.debug) Debug.write("removePerspective(db, index).Runnable.run() --> on event queue for "+location);
							// remove the connection pane
							store.removePerspective(location);
						}
					});
			}
			return;
		}

		// Only SYSTEM_PERSPECTIVE and ASSISTANT_PERSPECTIVE can match below. Other values run
		// through the loop and nothing is removed.
		if (Environment.debug) Debug.write("removePerspective() --> removing specific index");
		// we are looking at a specific index
		Enumeration enumeration = store.getConnectionPanes();
		while (enumeration.hasMoreElements())
		{
			ConnectionPane pane = (ConnectionPane) enumeration.nextElement();

			// something is wrong.  there is something in queue missing an ID
			if (pane.getID() == null)
			{
				// Panes with a null ID are skipped even for the Assistant check, although that
				// check compares the supplier's ID.
				if (Environment.debug) Debug.write("PerspectiveUtility.removePerspective() -- > pane has got a null id "+pane._getQAPSupplier().getClass().getName());
				continue;
			}

			// The System perspective is found by a pane ID equal to this literal text, the
			// Assistant one by its supplier's ID. Only the first match is removed, then the method
			// returns.
			if (perspective == SYSTEM_PERSPECTIVE)
			{
				// trying to remove the System perspective
				if (pane.getID().equals("ActionMenuConstants.DEFAULT_PERSPECTIVE"))
				{
					if (Environment.debug) Debug.write("removePerspective() --> removing System perspective");
					// we found it
					final IQAPSupplier finalSupplier = pane._getQAPSupplier();
					if (store != null)
					{
						if (Environment.debug) Debug.write("removePerspective(db, index) -- > putting perspective removal on event queue "+finalSupplier.getTitle());
						// remove it from the event queue
						SwingUtilities.invokeLater(
							new Runnable()
							{
								public void run()
								{
									if (Environment.debug) Debug.write("removePerspective(db, index).Runnable.run() --> on event queue for"+finalSupplier.getTitle());
									store.removePerspective(finalSupplier);
								}
							});
					}
					return;
				}
			}
			else if (perspective == ASSISTANT_PERSPECTIVE)
			{
				// trying to remove the Assistant perspective
				if (pane._getQAPSupplier().getID().equals("AssistantQAPSupplier"))
				{
					// we found it
					if (Environment.debug) Debug.write("removePerspective(db, index) -- > removing assistant perspective");
					final IQAPSupplier finalSupplier = pane._getQAPSupplier();
					if (store != null)
					{
						if (Environment.debug) Debug.write("removePerspective(db, index) --> putting perspective removal for "+finalSupplier.getTitle());
						// remove it from the event queue
						SwingUtilities.invokeLater(
							new Runnable()
							{
								public void run()
								{
									if (Environment.debug) Debug.write("removePerspective(db, index).Runnable.run() --> on event queue for"+finalSupplier.getTitle());
									store.removePerspective(finalSupplier);
								}
							});
					}
					return;
				}
			}
		}
	}

	/**
		Set the index of a QAPSupplier.

		This is the current working index, not the index
		that will be used next time the system is started.

		Can only set this index if the new index is a valid
		QAPSupplier index and it does not exceed the number
		of possible QAPSuppliers.

		to put a pane last, set the index to LAST.

		Since this api may be called from anywhere, the call
		is funneled through the event queue.
	*/
	public static void setPerspectiveIndex(IContainer db, IQAPSupplier supplier, int newLocation)
	{
		// Example: with 4 panes, LAST becomes 3, and anything outside 0..3 throws
		// IllegalArgumentException on the caller's thread before anything is queued. With no panes
		// even LAST becomes -1 and throws.
		if (Environment.debug) Debug.write("setPerspectiveIndex() --> relocating supplier "+supplier.getTitle());
		db = db.getDomainContainer();
		final IContentStore store = PerspectiveUtility.getContentStore(db);

		// we can't change indexes of OB perspectives
		if (!(store instanceof ConnectionContentStore))
			return;

		// do something useful if they pass in the last index
		if (newLocation == LAST)
			newLocation = store.getQAP().getComponentCount()-1;

		// range check the new index
		if ((newLocation < 0) || (newLocation > (store.getQAP().getComponentCount()-1)))
			throw new IllegalArgumentException("The new location, int parameter should be"+
												"between 0 and "+(store.getQAP().getComponentCount()-1)+ " inclusive");

		// final for use in the runnable.
		final IQAPSupplier finalSupplier = supplier;
		final int finalNewLocation = newLocation;
		if (store != null)
		{
			if (Environment.debug) Debug.write("setPerspectiveIndex() --> going to put on eventQueue");
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (Environment.debug) Debug.write("setPerspectiveIndex().Runnable.run() --> on eventQueue for "+finalSupplier.getTitle());
						store.setSupplierIndex(finalSupplier, finalNewLocation);
					}
				});
		}
	}

	/**
		Make the passed-in QAPSupplier the default perspective.

		Since this api may be called from anywhere, the call
		is funneled through the event queue.
	*/
	public static void enablePerspective(IContainer db, IQAPSupplier supplier)
	{
		if (Environment.debug) Debug.write("enablePerspective() --> activating perpsective "+supplier.getTitle());
		db = db.getDomainContainer();
		final IContentStore store = PerspectiveUtility.getContentStore(db);

		// we can't make OB perspectives current
		if (!(store instanceof ConnectionContentStore))
		{
			if (Environment.debug) Debug.write("enablePerspective() -- > returning, store is not a ConnectionContentStore");
			return;
		}

		// final for use in the runnable.
		final IQAPSupplier finalSupplier = supplier;
		if (store != null)
		{
			if (Environment.debug) Debug.write("enablePerspective() --> putting activation on event queue");
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (Environment.debug) Debug.write("enablePerspective().Runnable.run() --> on event queue for "+finalSupplier.getTitle());
						store.setDefaultPerspective(finalSupplier);
					}
				});
		}
	}

	/**
		Create an additional view - true view i.e. top level view, to add to the Perspective.

		@view should be a constant i.e. CONSOLE_VIEW or TASK_VIEW
	*/
	private static IView createView(int view)
	{
		// get all the views
		ISISSkin skin = (ISISSkin) Environment.getCurrentSkinObject();
		// Assumes the current skin is an ISISSkin; any other skin throws ClassCastException above.
		// The skin's views act as templates, so the first match is cloned rather than returned.
		IView[] views = skin.getAdditionalViews();

		try
		{
			for (int i = 0; i < views.length; i++)
			{
				if ((view == CONSOLE_VIEW) && (views[i] instanceof ActiveAlertView))
					// return a new instance of this view.
					return (IView) views[i].clone();
				else if ((view == TASK_VIEW) && (views[i] instanceof TaskView))
					// return a new instance of this view.
					return (IView) views[i].clone();
			}

			// no view
			return null;
		}
		catch (CloneNotSupportedException e)
		{
			if (Environment.debug)
			{
				Debug.write("Could not clone view to add to new Perspective");
				Debug.write(e);
			}
			// Callers get null here just as when no view matches.
			return null;
		}
	}

	/**
		Add a view to a perspective.

		Since this api may be called from anywhere, the call
		is actually sent to the event queue.

		@view should be a constant i.e. CONSOLE_VIEW or TASK_VIEW
		@supplier the supplier to add to.
	*/
	public static void addView(IContainer db, IQAPSupplier supplier, int view)
	{
		db = db.getDomainContainer();
		final IContentStore store = PerspectiveUtility.getContentStore(db);

		// we can't add to OB perspectives
		if (!(store instanceof ConnectionContentStore))
		{
			if (Environment.debug) Debug.write("addView() -- > returning, store is not a ConnectionContentStore");
			return;
		}

		// Panes are matched to the supplier by ID below, so a supplier without one could never
		// match.
		if (supplier.getID() == null)
		{
			if (Environment.debug) Debug.write("PerspectiveUtility.addView() -- > supplier has a null ID, returning");
			return;
		}

		// final for use in the runnable.
		final IQAPSupplier finalSupplier = supplier;
		final int finalView = view;
		if (store != null)
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						Enumeration enumeration = store.getConnectionPanes();

						while (enumeration.hasMoreElements())
						{
							ConnectionPane pane = (ConnectionPane) enumeration.nextElement();

							// something is wrong.  there is something in queue missing an ID
							if (pane.getID() == null)
							{
								if (Environment.debug) Debug.write("PerspectiveUtility.addView.Runnable.run() -- > pane has null id.  skipping "+
																	""+pane._getQAPSupplier().getClass().getName());
								continue;
							}

							// Every pane with this ID gets a separately created view, not one
							// shared instance.
							if (pane.getID().equals(finalSupplier.getID()))
							{
								IView view = createView(finalView);
								pane.getTheme().addPersistentView(view);
							}
						}
					}
				});
		}
	}

	/**
		Gets the current content store given an IContainer.
		
		@param db should be an IContainer that person what the client to get
		a content store for.
		
		@return IContentStore the content store that is associated with this domain.
		null if none is present.
		
		@throws IllegalCallingLocationException if this api is called from within the
		framework.
		
	*/
	public static IContentStore getContentStore(IContainer db)
	{
		// Normalised here as well, so callers may pass any container of the domain.
		db = db.getDomainContainer();
		
		// find out who is calling
		
		// skip the first element of the stack trace
		// find out whats calling this method
		ClassLoader cl = Reflection.getCallerClass(1).getClassLoader();
		String id = null;

		int i = 1;
		// Walk outward through the calling frames until one is loaded by a
		// LocalExtensionClassLoader. Reaching the end of the stack, or a frame whose loader is
		// null, leaves cl null and the call is rejected below. A loader equal to Integrator's is
		// rejected too.
		while ((cl != null) && !(cl instanceof LocalExtensionClassLoader))
		{
			Class cls = Reflection.getCallerClass(i);

			if (cls == null)
			{
				cl = null;
				break;
			}

			cl = cls.getClassLoader();
			i++;
		}

		// not called from an extension or a hierarchy of extensions
		if (cl == null)
			throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");

		// if this happens, take it as the integrator is calling
		if (cl == Integrator.class.getClassLoader())
			throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");

		// casting to an extension classloader
		if (cl instanceof LocalExtensionClassLoader)
			id = ((LocalExtensionClassLoader)cl).getID();

		// if no hope for id, give uip
		if (id == null)
			return null;

		// get the frame
		IFrame frame = null;
		Enumeration enumeration = FrameManager.getInstance()._getFrameStore();

		// If no frame matches, frame is left null.
		while (enumeration.hasMoreElements())
		{
			frame = (IFrame) enumeration.nextElement();

			// Frame IDs are compared as strings with the extension loader's ID.
			if (frame.getID().toString().equals(id))
				break;
			frame = null;
		}

		// no frame, no content manager, no contentstore, give up
		if (frame == null)
				return null;

		// return the content store that was registered for the domain
		return frame.getFrameContentManager().getContentStoreForConnection(db);
	}
}
