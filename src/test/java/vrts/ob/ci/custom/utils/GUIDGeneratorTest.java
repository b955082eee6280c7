package vrts.ob.ci.custom.utils;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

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

    private String m_userHome;

    @Before
    public void setHome()
    {
        m_userHome = System.getProperty("user.home");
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
        GUIDGenerator generator = GUIDGenerator.getInstance();
        GUID first = generator.generateGUID();
        GUID second = generator.generateGUID();

        assertFalse(first.equals(second));
        assertFalse(first.equals(new GUID()));
        assertEquals(first, new GUID(first.toString()));

        File state = new File(m_home.getRoot(), ".VRTSob" + File.separator + "log" + File.separator + "guidstate.txt");
        assertEquals(10, state.length());
        DataInputStream in = new DataInputStream(new FileInputStream(state));
        long time = in.readLong();
        in.close();
        // the last time used, in 100 ns ticks from the base the generator counts from
        long millis = (time - 122474402976710656L) / 10000L;
        assertTrue(Math.abs(System.currentTimeMillis() - millis) < 60000L);
    }
}
