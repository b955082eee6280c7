package vrts.search.vrts.onegui.vm.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;

import vrts.common.preferences.VPreferences;
import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;
import vrts.common.ui.frame.VBaseFrame;
import vrts.common.util.VListResourceBundle;
import vrts.search.vrts.onegui.vm.util.VCleanup;
import vrts.search.vrts.onegui.vm.util.VUpdatePreferences;

/**
 *  A top-level frame containing a GUI.
 */
public class VGuiFrame extends VBaseFrame
	implements Observer, VCleanup, PreferenceListener, WindowListener {

    /**
     * Copied from m_parent in buildFrame and cleared in dispose; centerOnParent falls back to
     * screen centring while it is null.
     */
    private Container parent = null;

    /* string to hold the original title */
    String baseTitle;

    /**
     * constructs a VGuiFrame.
     */
    public VGuiFrame() {
	super();
	// Untitled frames start with an empty baseTitle, so adjustTitle has a string to push to the
	// title bar.
	baseTitle = "";

	buildFrame();
    }

    /**
     * constructs a VGuiFrame.
     * @param t title to display on the frame's title bar.
     */
    public VGuiFrame(String t) {
	// No parent, and not listed in the Window menu.
	super(t, null, false);
	baseTitle = t;
	buildFrame();
    }

    /**
     * constructs a VGuiFrame.
     * @param parent is the parent of this frame.
     * @param showInWindowMenu Determines whether the Frame is shown in
     *			the Window menu or not.
     */
    public VGuiFrame(Container parent, boolean showInWindowMenu) {
	super(parent, showInWindowMenu);
	baseTitle = "";
	buildFrame();
    }

    /**
     * constructs a VGuiFrame.
     * @param title title to display on the frame's title bar.
     * @param parent is the parent of this frame.
     * @param showInWindowMenu Determines whether the Frame is shown in
     *			the Window menu or not.
     */
    public VGuiFrame(String title, Container parent, boolean showInWindowMenu) {
	super(title, parent, showInWindowMenu);
	baseTitle = title;
	buildFrame();
    }

    /**
     * initialzes a VGuiFrame.
     */
    private void buildFrame() {
	/* register this component as a preference listener */
	VPreferences.addPreferenceListener(this);

	/* discover if this window has a parent frame; if so use
	 * it to change the icon image so the window gets the correct icon */
	parent = m_parent;
	/* we only care about frames for now */
	if (parent != null && parent instanceof Frame) {
	    // Only a Frame parent supplies an icon; other containers leave the default icon.
	    setIconImage(((Frame)parent).getIconImage());
	}

	/* register with window listener to detect window closing */
	addWindowListener(this);
    }

    /**
     * Center the VGuiFrame container around the screen.
     */
    public void center() {
	Toolkit	  toolkit = getToolkit();
	Dimension scr	  = toolkit.getScreenSize();

	int screenheight      = scr.height;
	int screenwidth = scr.width;

	// Uses the preferred size, not the current size. Example: a 1280x1024 screen and a 400x300
	// frame give (640-200, 512-150) = (440, 362).
	int xcenter	= screenwidth / 2;
	int ycenter	= screenheight / 2;
	int xoffset = 0;
	int yoffset = 0;

	Dimension ps = getPreferredSize();

	/* set the location according to the size of this window */
	setLocation((xcenter - (ps.width / 2)) + xoffset,
	    (ycenter - (ps.height / 2)) + yoffset);
    }

    /**
     * Center the VGuiFrame container around its parent.
     */
    public void centerOnParent() {
	if (parent == null) {
	    center();
	    return;
	}

	// getLocation is relative to the parent's own container, so the result is in screen
	// coordinates only for a top-level parent.
	Point ploc = parent.getLocation();
	Dimension psize = parent.getSize();

	int parentheight = psize.height;
	int parentwidth = psize.width;

	// Example: a parent at (100,50) sized 800x600 gives centre (500,350); a 400x300 frame is
	// placed at (300,200).
	int centerx = ploc.x + parentwidth / 2;
	int centery = ploc.y + parentheight / 2;

	Dimension mysize = getPreferredSize();

	/* set the location according to the size of this window */
	setLocation((centerx - (mysize.width / 2)),
	    (centery - (mysize.height / 2)));
    }

    /**
     * If this is being made visible, we center the Frame.
     * Then we call back to the superclass.
     *
     * @param b if true make the component visible.  if false
     * make the component invisible.
     */
    public void setVisible(boolean b) {

	// Every show recentres, so a location set before setVisible(true) is overwritten.
	if (b)
	    centerOnParent();

	super.setVisible(b);
    }

    /**
     * Implements Observer.update; does nothing.
     * @param o Observable object
     * @param c are arguments.
     */
    public void update(Observable o, Object c) {}

    /**
     * a preference has changed.  we pass the event on to the
     * content pane's components that update preferences.
     */
    public void preferenceChanged(PreferenceEvent evt) {

	// Only direct children of the content pane are notified; nested components are reached only if
	// their container forwards the event.
	Container cont = getContentPane();

	int count = cont.getComponentCount();

	for (int i=0; i<count; i++) {
	    Component c = cont.getComponent(i);

	    if (c instanceof VUpdatePreferences)
		((VUpdatePreferences)c).updatePreferences(evt);
	}
    }

    /**
     * not needed for this class.
     */
    public void preferenceAdded(PreferenceEvent evt) {}

    /**
     * not needed for this class.
     */
    public void preferenceRemoved(PreferenceEvent evt) {}


    /**
     * cleanupAndExit only hides and disposes this frame; nothing here ends the process.
     */
    public void windowClosing(WindowEvent evt) {
	cleanupAndExit();
    }

    /** required by WindowListener */
    public void windowClosed(WindowEvent evt) { }

    /** required by WindowListener */
    public void windowOpened(WindowEvent evt) { }

    /** required by WindowListener */
    public void windowIconified(WindowEvent evt) { }

    /** required by WindowListener */
    public void windowDeiconified(WindowEvent evt) { }

    /** required by WindowListener */
    public void windowActivated(WindowEvent evt) { }

    /** required by WindowListener */
    public void windowDeactivated(WindowEvent evt) { }

    /**
     * rdOnly is ignored; the title bar always shows baseTitle.
     */
    protected void adjustTitle(boolean rdOnly) {
	super.setTitle(baseTitle);
    }

    /* keep a copy of the title we set */
    public void setTitle(String title) {
	// Only records the title; the title bar changes when adjustTitle runs.
	baseTitle = title;
    }

    /*
     *	This is an overloaded version of showException that
     *	uses the title defined for the frame.
     */
    public void showException(VListResourceBundle res, Exception e) {

	// getTitle returns the title bar text, which can differ from baseTitle until adjustTitle runs.
	showException(res, getTitle(), e);
    }

    /*
     *	This method prints the stack trace of the exception.
     */
    public void showException(VListResourceBundle resource, String title, Exception e) {

	// res and title are unused; nothing is shown to the user.
	e.printStackTrace();
    }


    /**
     * empty finalizer.
     */
    protected void finalize() {
    }

    /**
     * Perform necessary cleanup work for exiting.
     */
    public void cleanupAndExit() {
	setVisible(false);
	dispose();
    }

    private boolean cleaned = false;

    public void cleanup() {
	// Makes repeated dispose calls remove the preference listener only once.
	if (cleaned) {
	    return;
	}

	VPreferences.removePreferenceListener(this);

	cleaned = true;
    }

    public void dispose() {
	// Unregisters from VPreferences before the native frame is released.
	cleanup();
	super.dispose();

	/* dispose the parent frame if it has no components left */
	if (parent != null && parent.getComponentCount() == 0) {
	    // An empty parent is disposed only when it is a VBaseFrame; other containers are just
	    // dropped.
	    if (parent instanceof VBaseFrame) {
		((VBaseFrame)parent).dispose();
	    }
	    parent = null;
	}

	/* drop the reference to the parent */
	parent = null;
    }
}
