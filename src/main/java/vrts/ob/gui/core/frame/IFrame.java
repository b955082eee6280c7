package vrts.ob.gui.core.frame;

/**
 * A top-level frame of the console.
 */
public interface IFrame {

    /**
     * An id unique among the console's frames.
     */
    public String getID();
}
