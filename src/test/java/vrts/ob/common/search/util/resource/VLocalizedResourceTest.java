/*
 * Checks that VLocalizedResource reads text, mnemonic and column width from the entries of the
 * TestBundle bundle, and what it returns for missing keys, missing or bad fields, and a bundle
 * that cannot be found.
 */
package vrts.ob.common.search.util.resource;

import java.util.Locale;

import org.junit.Test;
import static org.junit.Assert.*;

public class VLocalizedResourceTest {

    /**
     * Every test uses this resource built for the English locale.
     */
    private final VLocalizedResource m_res = new VLocalizedResource(Locale.ENGLISH, "TestBundle");

    @Test
    public void readsTextMnemonicAndWidthFields() {
        assertEquals("Open", m_res.getText("open"));
        assertEquals('O', m_res.getMnemonic("open"));
        assertEquals(140, m_res.getColumnWidth("open"));
        assertEquals("Name", m_res.getText("quoted"));
    }

    @Test
    public void missingEntriesFallBack() {
        assertEquals("nokey", m_res.getText("nokey"));
        // With no mnemonic the result is a space, and a missing or unparseable width falls back to
        // 25.
        assertEquals(' ', m_res.getMnemonic("quoted"));
        assertEquals(25, m_res.getColumnWidth("quoted"));
        assertEquals(25, m_res.getColumnWidth("badwidth"));
        VLocalizedResource none = new VLocalizedResource(Locale.ENGLISH, "NoSuchBundle");
        // A bundle that is not found leaves no locale, and every text lookup returns the error
        // string.
        assertNull(none.getUtilizedLocale());
        assertEquals("ERROR Resource not initialized!", none.getText("open"));
    }
}
