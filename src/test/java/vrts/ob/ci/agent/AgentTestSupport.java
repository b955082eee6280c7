package vrts.ob.ci.agent;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The agent stand-in run in this JVM; for the tests of a class, on a free port with the store
 * of stubs/data.
 */
public class AgentTestSupport
{
    protected static AgentStandIn m_agent;
    protected static String m_server;

    /** the stand-in serving the store on the port (0: a free one) */
    public static AgentStandIn start(int port, File store) throws Exception
    {
        AgentStandIn agent = new AgentStandIn(port, store);
        new Thread(agent).start();
        return agent;
    }

    @BeforeClass
    public static void startAgent() throws Exception
    {
        m_agent = start(0, new File("stubs/data/agent-store.txt"));
        m_server = "127.0.0.1:" + m_agent.getPort();
    }

    @AfterClass
    public static void stopAgent() throws Exception
    {
        m_agent.shutdown();
    }
}
