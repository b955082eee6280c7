/*
 * Checks that IntegerResourceBundle finds messages by number whether the key is written in hex or
 * in decimal, and that non-numeric keys are still read by getString.
 */
package vrts.ob.common.i18n;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class IntegerResourceBundleTest {

    @Test
    public void messagesAreFoundByTheirNumber() throws Exception {
	IntegerResourceBundle bundle = new IntegerResourceBundle(new ByteArrayInputStream(
	    "0x00FF=Access denied\n0xC0000005=Failure\n12=Twelve\nname=Not a number\n".getBytes()));
	assertEquals("Access denied", bundle.lookUp(255));
	// 0xC0000005 is a negative int in Java, and its entry is still found.
	assertEquals("Failure", bundle.lookUp(0xC0000005));
	assertEquals("Twelve", bundle.lookUp(12));
	// A number with no entry gives null.
	assertNull(bundle.lookUp(13));
	// a key that is no number is left to getString
	assertEquals("Not a number", bundle.getString("name"));
    }
}
