/*
 * Checks that NumUtil.sizeToLong turns size text into a count of 512-byte blocks under the US
 * locale, restoring the previous default afterwards. It also checks which inputs sizeToLong
 * rejects, isEven on negative numbers, and the spacing VoStringUtil.splitString produces.
 */
package vrts.search.vrts.onegui.util;

import java.util.Locale;

import org.junit.Test;
import static org.junit.Assert.*;

public class NumUtilTest {

    @Test
    public void sizesConvertToBlocks() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // 1.5M is 1.5 × 1024 × 1024 = 1572864 bytes, which is 3072 blocks of 512. A bare
            // number such as 7.9 is already blocks and is cut to 7.
            assertEquals(3072, NumUtil.sizeToLong("1.5M", 512));
            assertEquals(2048, NumUtil.sizeToLong("1 Mbytes", 512));
            assertEquals(7, NumUtil.sizeToLong("7.9", 512));
            assertEquals(10 * 1024 * 2, NumUtil.sizeToLong("10.M", 512));
            assertEquals(0, NumUtil.sizeToLong("  ", 512));
            assertEquals(-1, NumUtil.sizeToLong("-1", 512));
            assertEquals(10, NumUtil.sizeToLong("10 Sectors", 512));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void badSizesAreRefused() {
        for (String bad : new String[] { "MB", "12 MB", "5x", "M", "1 Kbytesxx" }) {
            try {
                NumUtil.sizeToLong(bad, 512);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
        assertTrue(NumUtil.isEven(-4));
        assertFalse(NumUtil.isEven(-3));
    }

    @Test
    public void splitStringKeepsQuotedPhrasesSlashesAndSpacesAfterNumbers() {
        assertEquals("say \"hi \"", VoStringUtil.splitString("say \"hi\"", 80));
        assertEquals("a /b c ", VoStringUtil.splitString("a/b c", 80));
        assertEquals("3 apples ", VoStringUtil.splitString("3 apples", 80));
    }
}
