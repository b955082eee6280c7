package vrts.common.util;

import java.util.ListResourceBundle;

/**
 * A resource bundle whose contents are given as a list of key and value pairs.
 */
public abstract class VListResourceBundle extends ListResourceBundle {
}
