package vrts.search.vrts.onegui.vm.widgets;

import javax.swing.JSeparator;

/**
 * A horizontal line between groups of components.
 */
public class VoSeparator extends JSeparator {
}
