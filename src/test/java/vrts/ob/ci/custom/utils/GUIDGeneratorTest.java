/*
 * Tests the GUID generator against a saved state file. Before each test the "user.home" property
 * is pointed at a temporary folder, and it is put back after. The test writes an hour-old time and
 * a clock sequence into the state file, generates two GUIDs, and checks them. It then checks that
 * the generator rewrote the file with the current time.
 */
package vrts.ob.ci.custom.utils;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.ci.lang.dom.GUID;

public class GUIDGeneratorTest
{
    @Rule
    public TemporaryFolder m_home = new TemporaryFolder();

    /**
     * The real home path, kept so restoreHome can put it back for later tests in the same JVM.
     */
    private String m_userHome;

    @Before
    public void setHome()
    {
        m_userHome = System.getProperty("user.home");
        // The state file is looked up under user.home, so the property is swapped before the
        // generator is used.
        System.setProperty("user.home", m_home.getRoot().getPath());
    }

    @After
    public void restoreHome()
    {
        System.setProperty("user.home", m_userHome);
    }

    @Test
    public void guidsDifferAndTheClockStateIsKept() throws Exception
    {
        // a state file from an hour ago, whose clock sequence 0x4000 has bit 6 of its high byte set
        File state = new File(m_home.getRoot(), ".VRTSob" + File.separator + "log" + File.separator + "guidstate.txt");
        state.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(state));
        // Milliseconds times 10000 gives 100 ns ticks, and the constant moves the count from 1970
        // to 15 October 1582; subtracting 3600000 ms makes the saved time one hour old.
        out.writeLong((System.currentTimeMillis() - 3600000L) * 10000L + 122192928000000000L);
        // A long plus a short makes the 10-byte layout checked again below.
        out.writeShort(0x4000);
        out.close();

        GUIDGenerator generator = GUIDGenerator.getInstance();
        GUID first = generator.generateGUID();
        GUID second = generator.generateGUID();

        assertFalse(first.equals(second));
        assertFalse(first.equals(new GUID()));
        assertEquals(first, new GUID(first.toString()));
        // the clock sequence read back, its high byte carrying the variant bits 10
        assertEquals("0080", first.toString().substring(20, 24));

        assertEquals(10, state.length());
        DataInputStream in = new DataInputStream(new FileInputStream(state));
        long time = in.readLong();
        in.close();
        // the last time used, in 100 ns ticks from 15 October 1582
        long millis = (time - 122192928000000000L) / 10000L;
        // The saved time lies within a minute of now rather than an hour back, so the generator
        // stored the time it used.
        assertTrue(Math.abs(System.currentTimeMillis() - millis) < 60000L);
    }
}
