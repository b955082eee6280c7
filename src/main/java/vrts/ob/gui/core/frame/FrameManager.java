package vrts.ob.gui.core.frame;

import java.awt.Window;
import java.util.Vector;

/**
 * Keeps the console's frames; the first one added is the main frame.
 */
public class FrameManager {

    private static FrameManager m_instance;

    private Vector m_frames = new Vector();

    private FrameManager() {
    }

    public static FrameManager getInstance() {
        if (m_instance == null) {
            m_instance = new FrameManager();
        }
        return m_instance;
    }

    public void addFrame(IFrame frame) {
        m_frames.add(frame);
    }

    /**
     * Null until a frame is added.
     */
    public IFrame getMainFrame() {
        if (m_frames.isEmpty()) {
            return null;
        }
        return (IFrame) m_frames.firstElement();
    }

    /**
     * The frame that has the focus; null when none of them has it.
     */
    public IFrame getActiveFrame() {
        for (int i = 0; i < m_frames.size(); i++) {
            IFrame frame = (IFrame) m_frames.elementAt(i);
            if (((Window) frame).isActive()) {
                return frame;
            }
        }
        return null;
    }
}
