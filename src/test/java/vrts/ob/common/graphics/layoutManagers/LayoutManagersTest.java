/*
 * Lays out containers of fixed-size components with PropertyLayout and SingleColumnLayout and
 * checks the preferred sizes and the bounds that doLayout assigns. The expected numbers follow
 * from the components' sizes, a 4-pixel inset on each side and a 5-pixel gap between rows.
 */
package vrts.ob.common.graphics.layoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import org.junit.Test;
import static org.junit.Assert.*;

public class LayoutManagersTest {

    /**
     * A bare component whose preferred size is fixed, so the layout's arithmetic alone decides the
     * result.
     */
    private static Component box(final int w, final int h) {
        return new Component() {
            public Dimension getPreferredSize() {
                return new Dimension(w, h);
            }
        };
    }

    @Test
    public void propertyLayoutPlacesLabelsValuesFillRowsAndSeparators() {
        Container c = new Container();
        c.setLayout(new PropertyLayout());
        Component label = box(80, 20), value = box(120, 60);
        Component sep = box(10, 2), fill = box(150, 30), hidden = box(50, 40);
        hidden.setVisible(false);
        c.add(label);
        c.add(value);
        c.add(sep, PropertyLayout.SEPARATOR);
        c.add(hidden, PropertyLayout.FILL_ROW);
        c.add(fill, PropertyLayout.FILL_ROW);
        // a label whose value is hidden has a row of its own
        Component lonely = box(80, 20), hiddenValue = box(120, 60), last = box(150, 30);
        hiddenValue.setVisible(false);
        c.add(lonely);
        c.add(hiddenValue);
        c.add(last, PropertyLayout.FILL_ROW);

        // 8 + 80 + 10 + 120 = 218 wide; rows 60, 2, 30, 20 and 30 with four gaps of 5
        assertEquals(new Dimension(218, 162), c.getPreferredSize());

        c.setSize(300, 162);
        c.doLayout();
        // label x = 4 (the inset). value x = 94 = 4 + 80 + 10, and its width 202 = 300 - 94 - 4.
        assertEquals(4, label.getX());
        assertEquals(94, value.getX());
        assertEquals(202, value.getWidth());
        // A separator spans the full 300 with no inset. It sits at y 65 = 60 (the label row, as
        // tall as its 60-high value) + 5.
        assertEquals(0, sep.getX());
        assertEquals(65, sep.getY());
        assertEquals(300, sep.getWidth());
        // the hidden row takes no room: the fill row follows the separator
        assertEquals(72, fill.getY());
        assertEquals(292, fill.getWidth());
        // lonely y = 107 = 72 + 30 + 5, and last y = 132 = 107 + 20 + 5.
        assertEquals(107, lonely.getY());
        assertEquals(132, last.getY());
    }

    @Test
    public void propertyLayoutIndentsIndentedFillRowsOnly() {
        Container c = new Container();
        // The third argument, 20, is the indent seen below. The rows are 10 high with a gap of 5,
        // giving 10 + 5 + 10 = 25.
        PropertyLayout layout = new PropertyLayout(10, 5, 20);
        c.setLayout(layout);
        Component plain = box(100, 10), indented = box(150, 10);
        c.add(plain, PropertyLayout.FILL_ROW);
        c.add(indented, PropertyLayout.FILL_ROW_INDENT);
        // Width 178 = 4 + 20 + 150 + 4. The indented row is the widest once its indent is counted.
        assertEquals(new Dimension(178, 25), c.getPreferredSize());
        c.setSize(200, 25);
        c.doLayout();
        assertEquals(4, plain.getX());
        // indented x = 24 = 4 + 20, and its width 172 = 200 - 24 - 4. The plain row keeps x 4.
        assertEquals(24, indented.getX());
        assertEquals(172, indented.getWidth());
    }

    @Test
    public void singleColumnLayoutStacksVisibleComponents() {
        Container c = new Container();
        c.setLayout(new SingleColumnLayout());
        Component a = box(40, 20), hidden = box(90, 50), b = box(60, 30);
        hidden.setVisible(false);
        c.add(a);
        c.add(hidden);
        c.add(b);
        // The hidden 90-wide component is ignored, so the width is b's 60 and the height is 20 + 5
        // + 30 = 55.
        assertEquals(new Dimension(60, 55), c.getPreferredSize());
        c.setSize(100, 55);
        c.doLayout();
        assertEquals(100, a.getWidth());
        assertEquals(25, b.getY());
        assertEquals(30, b.getHeight());
    }
}
