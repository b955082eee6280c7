package vrts.ob.ci.testsuite;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.agent.AgentStandIn;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;

/**
 * The test clients against the agent stand-in.
 */
public class TestClientsTest
{
    private static AgentStandIn m_agent;
    private static int m_port;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        m_agent = new AgentStandIn(0, new File("stubs/data/agent-store.txt"));
        new Thread(m_agent).start();
        m_port = m_agent.getPort();
    }

    @AfterClass
    public static void stopAgent() throws Exception
    {
        m_agent.shutdown();
    }

    // The run disconnects and shuts the manager down; the objects' private container goes on.
    @Test
    public void privateContainerOutlivesTheRun() throws Exception
    {
        TestObjectsFetch run = new TestObjectsFetch("127.0.0.1:" + m_port, m_port, "testuser", "<password>",
                                                   "vrts:isis:sample:disk_path");
        IData object = (IData)run.getObjects().firstElement();
        IContainer container = (IContainer)object.getProperty("Database").getValue();
        assertEquals(3, container.getObjects("vrts:isis:harness:type1").size());
        assertTrue(container.isConnectedToServer());
        container.disconnect(null);
    }

    @Test
    public void byQueryAndByInterface() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            new TestObjectsFetchByQuery("127.0.0.1:" + m_port, m_port, "testuser", "<password>",
                                        "SELECT * FROM vrts:isis:harness:type1 WHERE Size EQ 20");
            new TestObjectsFetchByInterface("127.0.0.1:" + m_port, m_port, "testuser", "<password>", "vrts:isis:sample",
                                            new GUID("{6a1f3c20-1dd2-11b2-a5e1-080020a6b427}"));
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Fetched 2 objects for query"));
        assertTrue(printed.toString(), printed.toString().contains("Fetched 2 objects for interface"));
        assertFalse(printed.toString(), printed.toString().contains("failed"));
    }
}
