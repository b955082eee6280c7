package vrts.ob.common.graphics.layoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/*
* A container can use this class to layout controls in two columns.
*<br>
* Usage: Use the <code>Component container.add(Component componet, Object
* constraints) method to add a control to a container. The <code>Object
* constraints</code> typically will be one of the constants - FILL_ROW,
* FILL_ROW_INDENT or SEPARATOR. A component added without a constraint
* is placed as a label, and the component following a label as its value.
*
* While the above mentioned constraints cover most of the use cases, sometimes
* the indentation may need to be different than the default. In such cases the
* user can set the indentation using the
* <code>setIndent(int indent)<\code> method.
* In similar fashion we can control the inset the separator gets with respect
* to the left and right of the container by using the
* <code>setSeparatorInset(int)<\code> method.
*        <br>
*     container.setLayout(new PropertyLayout());
*	container.add(new
* Label("Feature Name:"));
*	container.add(new TextField());
*  container.add(new
* separator(),PropertyLayout.SEPARATOR);
*  container.add(new
* Label("Data Path:"));
*	container.add(new TextField());
*
*/
public class PropertyLayout implements LayoutManager2 {

    /**
     * Constraints are bit sets read through the masks below: FILL_ROW sets the fill bit (1),
     * FILL_ROW_INDENT sets the fill and indent bits (1|2 = 3), and SEPARATOR sets bit 4, which
     * getComponentPlacement checks before the fill bit.
     */
    public static final Integer FILL_ROW = new Integer(1);
    public static final Integer FILL_ROW_INDENT = new Integer(3);
    public static final Integer SEPARATOR = new Integer(4);
    private static final int FILL_ROW_MASK = 1;
    private static final int FILL_ROW_INDENT_MASK = 2;
    private static final int SEPARATOR_MASK = 4;
    /**
     * Roles given to each component in turn, recomputed identically while sizing and while laying
     * out, so the two always agree on which column a component sits in.
     */
    private static final int LABEL_PLACE = 1;
    private static final int VALUE_PLACE = 2;
    private static final int FILL_PLACE = 3;
    private static final int SEPARATOR_PLACE = 4;
    static final int DEFAULT_HORIZONTAL_GAP = 10;
    static final int DEFAULT_VERTICAL_GAP = 5;

    /**
     * Distance that label, value and fill rows keep from both the left and right interior edges;
     * separators are not inset.
     */
    static final int DEFAULT_SEP_INSET = 4;

    // Members
    private int mVGap; //vertical gap between controls
    private int mHGap; // horizontal gap between controls
    /**
     * Applied to the label column and to FILL_ROW_INDENT rows, but not to plain FILL_ROW rows or
     * separators.
     */
    private int mIndent = 0;
    private int mSepInset = DEFAULT_SEP_INSET;

    // A hack to display the label at the same height as its multi line value. 
    private boolean mLabelFillVertical = false;

    // Store the constraints
    private Hashtable mConstraints;

    public PropertyLayout() {

        this(DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP, 0);
    }

    public PropertyLayout(int hgap, int vgap) {

        this(hgap, vgap, 0);

    }

    public PropertyLayout(int hgap, int vgap, int indent) {

        mVGap = vgap;
        mHGap = hgap;
        mIndent = indent;
        mConstraints = new Hashtable();

    }

    public int getVerticalGap() {

        return mVGap;
    }

    public void setLabelFillVertical(boolean fillVertical) {

        mLabelFillVertical = fillVertical;

    }

    public void setVerticalGap(int vgap) {

        mVGap = vgap;
    }

    public int getSeparatorInset() {

        return mSepInset;
    }

    public void setSeparatorInset(int sepInset) {

        mSepInset = sepInset;
    }

    public int getHorizontalGap() {

        return mHGap;
    }

    public void setHorizontalGap(int hgap) {

        mHGap = hgap;
    }

    public int getIndent() {

        return mIndent;
    }

    public void setIndent(int indent) {

        mIndent = indent;
    }

    /**
     * Names carry no meaning here; only the constraint overload records anything.
     */
    public void addLayoutComponent(String name, Component value) {

    }

    /**
     * Add the specified Component to the Layout. Use a constraint that
     * must be one of the object constants such as :
     * <br>
     * <li> SEPARATOR </li>
     * <li> FILL_ROW </li>
     * <li> FILL_ROW_INDENT </li>
     *
     * @param component The Component to be added
     * @param constraint A Object type constraint. See above.
     */
    public void addLayoutComponent(Component component, Object constraint) {

        // A null constraint is not stored, so the component takes the label or value role by
        // position. A non-Integer constraint is stored but read back as 0, with the same effect.
        if (constraint != null) {

            mConstraints.put(component, constraint);

        }
    }

    public void removeLayoutComponent(Component component) {

        mConstraints.remove(component);
    } // end of removeLayoutComponent

    public Dimension preferredLayoutSize(Container parent) {

        LayoutSpecification layoutSpecifications = calculatePreferredLayoutSpecs(parent);

        return layoutSpecifications.preferredContainerDimensions;

    }

    /**
     * Minimum equals preferred, so layouts that honour minimum sizes never shrink this container
     * below its preferred size.
     */
    public Dimension minimumLayoutSize(Container parent) {

        return preferredLayoutSize(parent);

    }

    public Dimension maximumLayoutSize(Container parent) {

        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    }

    public void layoutContainer(Container parent) {

        // Starts as FILL_PLACE so that the first unconstrained component becomes a label, never a
        // value.
        int compPlacement = FILL_PLACE;

        int cHeight = 0;

        synchronized (parent.getTreeLock()) {
            // 
            // Set the size of each of the component based on the 
            // preferred size of the container.
            // 
            Dimension size = parent.getSize();

            Insets insets = parent.getInsets();

            LayoutSpecification specs =
                    calculatePreferredLayoutSpecs(parent);

            // With left inset 0, indent 0, separator inset 4, label width 80 and gap 10: xLabel =
            // 4 and xValue = 94.
            int xLabel = insets.left + mIndent + mSepInset;

            int xValue = xLabel + specs.labelWidth + mHGap;

            int xFill = insets.left + mSepInset;

            int xSep = insets.left;

            int labelValueHeight = 0;
            // Continuing the example in a 300-wide container: 300 - 0 - 0 - 8 - 80 - 10 = 202, so
            // the value ends at 296 and keeps the separator inset on the right too.
            int valueWidth = size.width - insets.left - insets.right - mIndent
                    - 2 * mSepInset - specs.labelWidth - mHGap;

            // Fill rows keep the separator inset on both sides; separators use the whole interior
            // width.
            int fillWidth = size.width - insets.left - insets.right
                    - 2 * mSepInset;

            int sepWidth = size.width - insets.left - insets.right;

            int y = insets.top;

            int numComponents = parent.getComponentCount();

            Component c;
            Dimension cDim;

            for (int i = 0; i < numComponents; i++) {

                c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                cDim = c.getPreferredSize();

                // Get the column of the component
                compPlacement = getComponentPlacement(c, compPlacement);

                switch (compPlacement) {
                    case LABEL_PLACE: {

                        // A label followed by a value does not advance y itself; the value
                        // advances it by the row height recorded here.
                        c.setBounds(xLabel, y, specs.labelWidth, cDim.height);

                        int next = nextShown(parent, i);
                        if (next < numComponents) {
                            // Check if the next component is on the same row
                            // if so adjust the height and the y
                            Component nextComp = parent.getComponent(next);
                            // The label's own placement is passed as the previous one, so the next
                            // component counts as a value only when it has no fill or separator
                            // bits.
                            int nextCompPlacement = getComponentPlacement(
                                                                          nextComp,
                                                                          compPlacement);
                            if (nextCompPlacement == VALUE_PLACE) {
                                // Set  height
                                labelValueHeight =
                                        Math.max(cDim.height,
                                                 nextComp.getPreferredSize().height);
                                //Give the option to fill vertically
                                if (mLabelFillVertical)
                                    c.setSize(specs.labelWidth,
                                              labelValueHeight);
                            } else {
                                // A label with no value after it occupies a row of its own.
                                y += cDim.height + mVGap;
                                labelValueHeight = 0;
                            } // end of else-else
                        } // end of if ()

                    }
                        break;

                    case VALUE_PLACE:
                        c.setBounds(xValue, y, valueWidth, cDim.height);
                        // Advances by the taller of label and value: a 20-high label with a
                        // 60-high value and gap 5 moves y down by 65.
                        y += labelValueHeight + mVGap;
                        break;

                    case FILL_PLACE:
                        int tempX, tempWidth;
                        // An indented row is shifted right by mIndent and narrowed by the same
                        // amount, so its right edge lines up with unindented fill rows.
                        if (indentFillRow(c)) {
                            tempX = xFill + mIndent;
                            tempWidth = fillWidth - mIndent;
                        } else {
                            tempX = xFill;
                            tempWidth = fillWidth;
                        }
                        c.setBounds(tempX, y, tempWidth, cDim.height);
                        y += cDim.height + mVGap;

                        break;

                    case SEPARATOR_PLACE:
                        c.setBounds(xSep, y, sepWidth, cDim.height);
                        y += cDim.height + mVGap;
                        break;

                    default:
                        ; //nothing to do
                } // end of switch ()

            }
        }
    } // end of layoutContainer

    /**
     * Returns a centred alignment.
     */
    public float getLayoutAlignmentX(Container target) {

        // Returned regardless of the target's contents.
        return 0.5f;
    } // end of getLayoutAlignmentX

    /**
     * Returns a centred alignment.
     */
    public float getLayoutAlignmentY(Container target) {

        return 0.5f;

    } // end of getLayoutAlignmentY

    public void invalidateLayout(Container target) {

    } // end of invalidateLayout

    /**
     * Once this runs, every component reverts to alternating label and value roles.
     */
    public void clearConstraintData() {

        mConstraints.clear();
    }

    /**
     * Missing or non-Integer constraints read as 0, meaning no bits are set.
     */
    private int getConstraints(Component component) {

        Object obj = mConstraints.get(component);

        if (obj == null)
            return 0;

        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();

        } else
            return 0;

    } // end of getConstraints

    /**
     * SEPARATOR wins over fill bits, and fill bits win over position. An unconstrained component
     * directly after a label is its value; otherwise it starts a new label. A fill row or
     * separator between a label and the next unconstrained component makes that component a label.
     */
    private int getComponentPlacement(Component component, int previousPlacement) {

        int compPlacement = LABEL_PLACE;

        int constraint = getConstraints(component);

        if ((constraint & SEPARATOR_MASK) == SEPARATOR_MASK) {
            compPlacement = SEPARATOR_PLACE;
        } else if ((constraint & FILL_ROW_MASK) == FILL_ROW_MASK) {
            compPlacement = FILL_PLACE;
        }
        // It is a label field if the component is not 
        // the first one. If a fill/sep row interleaves then 
        // a Next Col request is not respected.
        else
            if (previousPlacement == LABEL_PLACE) {
                // previous field was a label field
                compPlacement = VALUE_PLACE; // so this is a value field
            }

        return compPlacement;
    } // end of getComponentPlacement

    /**
     * Invisible components are skipped here. The label width found here sets the label column in
     * layoutContainer.
     */
    private LayoutSpecification calculatePreferredLayoutSpecs(
                                                              Container parent) {

        int maxLabelWidth = 0;
        int maxValueWidth = 0;
        int maxFillWidth = 0;
        int height = 0;
        // Set once a label or fill row has added a trailing gap, so that a single trailing gap can
        // be removed after the loop.
        boolean vGapAdded = false;
        int compPlacement = FILL_PLACE;
        LayoutSpecification layoutSpecifications;
        synchronized (parent.getTreeLock()) {

            int numComponents = parent.getComponentCount();
            Dimension d;
            Component c;

            for (int i = 0; i < numComponents; i++) {
                c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                d = c.getPreferredSize();
                compPlacement = getComponentPlacement(c, compPlacement);

                switch (compPlacement) {

                    case LABEL_PLACE: {
                        maxLabelWidth = Math.max(maxLabelWidth, d.width);
                        // A label accounts for the height of its whole row, including the value
                        // that follows it.
                        int next = nextShown(parent, i);
                        if (next < numComponents) {
                            // Check if the next component is on the same row
                            // if so adjust the height and the y
                            Component nextComp = parent.getComponent(next);
                            int nextCompPlacement = getComponentPlacement(
                                                                          nextComp,
                                                                          compPlacement);
                            if (nextCompPlacement == VALUE_PLACE) {
                                // Take the taller of the label and its value
                                height +=
                                        Math.max(d.height,
                                                 nextComp.getPreferredSize().height);
                            } else {
                                height += d.height;

                            } // end of else-else
                        } else {
                            // Single label in the container
                            height += d.height;
                        } // end of else

                        height += mVGap;
                        // signal that we have added the vgap 
                        vGapAdded = true;

                    }
                        break;
                    // A value's height is already counted by its label.
                    case VALUE_PLACE:
                         maxValueWidth = Math.max(maxValueWidth, d.width);
                        //no need to add height as LABEL does that for VALUE
                        break;
                    case FILL_PLACE:
                        int fillWidth;
                        if (indentFillRow(c)) {
                            // Example: a 150-wide component with indent 20 and separator inset 4
                            // needs 150 + 20 + 8 = 178.
                            fillWidth = d.width + mIndent + 2 * mSepInset;
                        } else {
                            fillWidth = d.width + 2 * mSepInset;
                        }
                        maxFillWidth = Math.max(maxFillWidth, fillWidth);
                        height += d.height;
                        height += mVGap;
                        // signal that we have added vgap
                        vGapAdded = true;

                        break;
                    case SEPARATOR_PLACE:
                        height += d.height + mVGap;
                        break;
                    default:
                        break;

                }

            } // end of for (int)

            if (vGapAdded) // we added an extra vgap
                height = height - mVGap; // remove it.
            //adding both the needed width
            int maxLabelValueWidth = 2 * mSepInset + mIndent + maxLabelWidth
                    + mHGap + maxValueWidth;

            // Example: separator inset 4, indent 0, label 80, gap 10, value 120 gives 8 + 0 + 80 +
            // 10 + 120 = 218. The wider of that and the widest fill row is used, then the insets
            // are added.
            int containerWidth = Math.max(maxLabelValueWidth, maxFillWidth);

            // Insets consideration 
            Insets insets = parent.getInsets();

            containerWidth += (insets.left + insets.right);
            height += (insets.top + insets.bottom);

            layoutSpecifications =
                    new LayoutSpecification(maxLabelWidth, maxValueWidth,
                                            maxFillWidth, containerWidth,
                                            height);

        }

        return layoutSpecifications;
    } // end of calculatePreferredLayoutSpecs

    /**
     * The index of the first component after i that is shown, as hidden ones take no room; the
     * component count when there is none.
     */
    private static int nextShown(Container parent, int i) {

        int next = i + 1;
        while (next < parent.getComponentCount() && !parent.getComponent(next).isVisible())
            next++;
        return next;
    }

    /**
     * Returns true if the request for indentation has been set, else returns 
     * false.
     *
     * The decision to indent or not is made at the time the container sizes
     * itself or layout the components.
     *
     * @return	boolean	True if the indentation has been set, else false.
     * @param	comp	The component to check if we need to indent.
     */
    private boolean indentFillRow(Component comp) {

        int constraint = getConstraints(comp);

        // The lower two bits equal 3 only when both fill and indent bits are set, as in
        // FILL_ROW_INDENT; SEPARATOR (4) leaves them at 0.
        constraint = constraint & 3; //only interested in the lower 2 bits. 

        if (constraint == 3) // only if the bit for indentation is set   
            return true;
        else
            return false;

    } // End of indentFillRow

    /**
     * This class has been created in order to reduce the comutations etc
     * when the container has to layout itself
     */

    private class LayoutSpecification {
        /**
         * Holds the column widths and the preferred container size from one sizing pass.
         */
        public LayoutSpecification(int aLabelWidth, int aValueWidth,
                                   int aFillWidth, int containerWidth,
                                   int containerHeight) {
            labelWidth = aLabelWidth;
            valueWidth = aValueWidth;
            fillWidth = aFillWidth;
            preferredContainerDimensions =
                    new Dimension(containerWidth, containerHeight);
        }

        public int labelWidth;
        public int valueWidth;
        public int fillWidth;
        public Dimension preferredContainerDimensions;
    } // end of class LayoutSpecification

} // end of class PropertyLayout
