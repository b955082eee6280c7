package vrts.ob.ci.dom;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import vrts.ob.ci.agent.AgentTestSupport;
import vrts.ob.ci.dom.AgentJobsTest.Client;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;

/**
 * Connect, log on and fetch through DatabaseManager against the agent stand-in.
 */
public class ConnectFetchTest extends AgentTestSupport
{
    private static IContainer connect() throws XError
    {
        // A new Client each time, with the default password, serving as both logon and listener.
        Client client = new Client();
        return DatabaseManager.getInstance().getContainer(m_server, client, client);
    }

    @Test
    public void fetchByTypeIdsQueryInterface() throws Exception
    {
        assertEquals(java.util.Arrays.asList("localhost"), DatabaseManager.getInstance().getDomainList(m_server));
        IContainer container = connect();
        IData system = (IData)container.getObjects("VRTS_SystemGroup").firstElement();
        assertTrue(((Vector)system.getProperty("ConnectedUsers").getValue()).contains(new UnicodeString("testuser")));
        Vector type1 = container.getObjects("vrts:isis:harness:type1");
        assertEquals(3, type1.size());
        assertEquals(2, container.getObjects("vrts:isis:harness:type2").size());

        IData first = (IData)type1.firstElement();
        Vector ids = new Vector();
        ids.addElement(first.getId());
        assertEquals(first.getId(), ((IData)container.getObjects(ids).firstElement()).getId());

        // Two of the three type1 objects have Size 20.
        Vector byQuery = container.getObjectsByQuery(new UnicodeString("SELECT * FROM vrts:isis:harness:type1 WHERE Size EQ 20"));
        assertEquals(2, byQuery.size());
        // Objects with the given interface GUID, limited to type vrts:isis:sample.
        assertEquals(2, container.getObjectsByInterface(new GUID("{6a1f3c20-1dd2-11b2-a5e1-080020a6b427}"), "vrts:isis:sample").size());

        Vector types = container.getObjects("VRTS_Type");
        assertTrue(types.size() > 5);
        assertTrue(container.getObjects("VRTS_Provider").size() >= 2);
        try
        {
            // A malformed query string throws XError; the empty catch is there because only the
            // throw is checked.
            container.getObjectsByQuery(new UnicodeString("ABC"));
            fail();
        }
        catch(XError e)
        {
        }
    }

    // An interrupted wait for a fetch is a failure, not an empty result; the interrupt is kept.
    @Test
    public void interruptedFetch() throws Exception
    {
        IContainer container = connect();
        // Interrupted before the fetch waits, so the wait fails at once; Thread.interrupted()
        // checks and clears the flag so later tests do not inherit it.
        Thread.currentThread().interrupt();
        try
        {
            new FetchFiber(container, new Vector()).getFetchedObjects();
            fail();
        }
        catch(XError e)
        {
            assertTrue(Thread.interrupted());
        }
    }

    @Test
    public void errors() throws Exception
    {
        Client bad = new Client("wrong");
        // A wrong password on a live server, an empty host and an unresolvable host give these
        // codes.
        assertCode(-805371901, m_server, bad);
        assertCode(-805371898, "", bad);
        assertCode(-805371898, "no-such-host.invalid", bad);
        // The port is taken and freed again, so nothing listens on it at connect time.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        assertCode(-805371903, "127.0.0.1:" + port, bad);
    }

    private static void assertCode(int code, String server, Client client)
    {
        try
        {
            DatabaseManager.getInstance().getContainer(server, client, client);
            fail(server);
        }
        catch(XError e)
        {
            assertEquals(server, code, e.getErrorCode());
        }
    }

    @Test
    public void localDatabase() throws Exception
    {
        // The local database is opened with a null password and no listener, and a second request
        // gives the same container.
        Client client = new Client(null);
        IContainer local = DatabaseManager.getInstance().getContainer("LocalDatabase", client, null);
        assertEquals("LocalDatabase", local.getServerName());
        assertSame(local, DatabaseManager.getInstance().getContainer("LocalDatabase", client, null));
    }
}
