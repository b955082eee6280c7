package vrts.common.util;

import java.util.Vector;

/**
 * A Vector whose elements are Strings.
 */
public class StringVector extends Vector {
}
