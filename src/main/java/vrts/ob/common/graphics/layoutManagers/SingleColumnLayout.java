package vrts.ob.common.graphics.layoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * This layout is for a simple single column as
 * that displayed below
 *
 *     --------------------------------
 * 	| -------------------------------|
 * 	|| ---------------------------  ||
 * 	||| ------------------------- | ||
 * 	||| | Separator           | | ||
 * 	||| ------------------------- | ||
 * 	|| ---------------------------  ||
 * 	|| ---------------------------  ||
 * 	||| ------------------------- | ||
 * 	||| | Separator           | | ||
 * 	||| ------------------------- | ||
 * 	|| ---------------------------  ||
 * 	|| ---------------------------  ||
 * 	||| ------------------------- | ||
 * 	||| | Separator           | | ||
 * 	||| ------------------------- | ||
 * 	|| ---------------------------  ||
 * 	|| ---------------------------  ||
 * 	||| ------------------------- | ||
 * 	||| | Separator           | | ||
 * 	||| ------------------------- | ||
 * 	|| ---------------------------  ||
 *     -------------------------------
 *
 */

public class SingleColumnLayout implements LayoutManager {

    /**
     * Vertical gap used when no gap is given.
     */
    static final int DEFAULT_GAP = 5;

    // Members
    int mGap; //vertical gap between controls
    /**
     * A layout manager to place all the coponents in a 
     * single column and stretchable horizontally. The components
     * are stacked up vertically with the default gap.
     */
    public SingleColumnLayout() {
        this(DEFAULT_GAP);
    }

    /**
     * A layout manager to place all the components in a 
     * single column and stretchable horizontally. The components
     * are stacked up vertically with the given gap.
     *
     * @param vgap The vertical gap between the components of the container.
     */
    public SingleColumnLayout(int vgap) {

        mGap = vgap;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    public int getGap() {
        return mGap;
    }

    /**
     * In the current implementation does not do a thing. No name
     * is used.
     */
    public void addLayoutComponent(String name, Component value) {
    }

    /**
     * In the current implementation we do not use this.
     * The default implementation of the containers will add the comonent
     * to the layout. We dont need to do anything else.
     */
    public void removeLayoutComponent(Component component) {

    }

    /**
     * Width is the widest visible child plus the side insets. Gaps fall only between children:
     * heights 20 and 30 with gap 5 give 55, plus top and bottom insets.
     */
    public Dimension preferredLayoutSize(Container parent) {

        int height = 0;
        int width = 0;
        boolean gapAdded = false;
        Dimension preferredDimensions;
        synchronized (parent.getTreeLock()) {

            int numComponents = parent.getComponentCount();

            Dimension d;
            Component c;

            for (int i = 0; i < numComponents; i++) {
                c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                d = c.getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height;
                height += mGap;
                gapAdded = true;
            }

            // No gap is removed when no component is visible, so an empty container reports just
            // its insets.
            if (gapAdded) // we added an extra vgap
                height = height - mGap; // remove it.

            // Insets consideration 
            Insets insets = parent.getInsets();

            width += (insets.left + insets.right);
            height += (insets.top + insets.bottom);

            preferredDimensions = new Dimension(width, height);

        }

        return preferredDimensions;
    } // end of preferredLayoutSize

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Every child is stretched to the full interior width and given its preferred height, stacked
     * from the top inset.
     */
    public void layoutContainer(Container parent) {

        synchronized (parent.getTreeLock()) {
            int y, x, width, cHeight;

            // 
            // Set the size of each of the compnent based on the 
            // preferred size of the contianer.
            // 
            Dimension size = parent.getSize();

            Insets insets = parent.getInsets();

            //A minimum width for all the components
            width = size.width - insets.left - insets.right;
            x = insets.left; // Left hand x
            y = insets.top;

            int numComponents = parent.getComponentCount();
            Component c;

            for (int i = 0; i < numComponents; i++) {
                c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                cHeight = c.getPreferredSize().height;
                // The gap is added after every child; the last one falls below the final component
                // and affects nothing.
                c.setBounds(x, y, width, cHeight);
                y += cHeight + mGap;
            }
        }
    } // end of layout
} // end of class SingleColumnLayout
