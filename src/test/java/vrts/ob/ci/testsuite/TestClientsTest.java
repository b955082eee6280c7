/*
 * Runs the fetch clients against the agent that AgentTestSupport starts, passing m_server and the
 * agent's port, and checks what they hand back or print. The second test points System.out at a
 * buffer while the clients run and restores it in a finally block, so their printed summaries can
 * be searched afterwards.
 */
package vrts.ob.ci.testsuite;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import vrts.ob.ci.agent.AgentTestSupport;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;

/**
 * The test clients against the agent stand-in.
 */
public class TestClientsTest extends AgentTestSupport
{
    // The run disconnects and shuts the manager down; the objects' private container goes on.
    @Test
    public void privateContainerOutlivesTheRun() throws Exception
    {
        TestObjectsFetch run = new TestObjectsFetch(m_server, m_agent.getPort(), "testuser", "<password>",
                                                   "vrts:isis:sample:disk_path");
        // firstElement takes the first fetched object, and the value of its Database property is
        // read as a container of harness objects.
        IData object = (IData)run.getObjects().firstElement();
        IContainer container = (IContainer)object.getProperty("Database").getValue();
        assertEquals(3, container.getObjects("vrts:isis:harness:type1").size());
        assertTrue(container.isConnectedToServer());
        // The container is still connected after the run, so the test disconnects it itself.
        container.disconnect(null);
    }

    @Test
    public void byQueryAndByInterface() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try
        {
            new TestObjectsFetchByQuery(m_server, m_agent.getPort(), "testuser", "<password>",
                                        "SELECT * FROM vrts:isis:harness:type1 WHERE Size EQ 20");
            new TestObjectsFetchByInterface(m_server, m_agent.getPort(), "testuser", "<password>", "vrts:isis:sample",
                                            new GUID("{6a1f3c20-1dd2-11b2-a5e1-080020a6b427}"));
        }
        finally
        {
            // Restoring in finally keeps a client that throws from leaving later tests printing
            // into the buffer.
            System.setOut(out);
        }
        // The whole printed text is the assertion message, so a failure shows everything the
        // clients wrote.
        assertTrue(printed.toString(), printed.toString().contains("Fetched 2 objects for query"));
        assertTrue(printed.toString(), printed.toString().contains("Fetched 2 objects for interface"));
        // The text "failed" fails the test even when both "Fetched 2" lines appear.
        assertFalse(printed.toString(), printed.toString().contains("failed"));
    }
}
