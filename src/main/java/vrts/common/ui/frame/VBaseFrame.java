package vrts.common.ui.frame;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Base class of the console's top-level frames.
 */
public class VBaseFrame extends JFrame {

    /**
     * The container this frame belongs to; null for a frame of its own.
     */
    protected Container m_parent;

    public VBaseFrame() {
        super();
    }

    /**
     * The console has no Window menu, so showInWindowMenu has no effect.
     */
    public VBaseFrame(Container parent, boolean showInWindowMenu) {
        this("", parent, showInWindowMenu);
    }

    public VBaseFrame(String title, Container parent, boolean showInWindowMenu) {
        super(title);
        m_parent = parent;
    }
}
