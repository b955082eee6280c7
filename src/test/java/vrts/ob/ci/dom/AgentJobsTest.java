package vrts.ob.ci.dom;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.BindException;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.agent.AgentStandIn;
import vrts.ob.ci.agent.AgentTestSupport;
import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Host;
import vrts.ob.ci.utils.XError;

/**
 * Operations, download, notifications, connection break, central server agents, discovery, ping,
 * purging and shutdown, against the agent stand-in.
 */
public class AgentJobsTest
{
    /**
     * Interface id passed as InterfaceId in every Search call; minors used are 1 run, 1000 create,
     * 2000 update and 9000 delete.
     */
    static final GUID SEARCH = new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}");

    private Vector m_agents = new Vector();

    /** Listener and logon; records what it hears. */
    static class Client implements IDatabaseListener, IAuthorisable
    {
        /**
         * Default logon password; the String constructor replaces it so other tests can log on
         * with a wrong or null one.
         */
        String m_password = "<password>";
        /**
         * The three vectors hold notification ids, event ids and broken containers, and are only
         * changed under the Client monitor.
         */
        Vector m_changes = new Vector();
        Vector m_events = new Vector();
        Vector m_breaks = new Vector();
        /**
         * Notifications arrive on other threads, so each handler adds under the monitor and calls
         * notifyAll to wake a pending await.
         */
        public synchronized void onChange(ChangeNotification n) { m_changes.addElement(n.getNotificationId()); notifyAll(); }
        public synchronized void onEvent(EventNotification n) { m_events.addElement(n.getEventId()); notifyAll(); }
        public synchronized void onConnectionBreak(IContainer c) { m_breaks.addElement(c); notifyAll(); }
        Client() {}
        Client(String password) { m_password = password; }
        public String getUserName() { return "testuser"; }
        public String getPasswd() { return m_password; }
        public Object getValue(String key) { return null; }
        public void setValue(String key, Object value) {}

        /**
         * Rechecks every 100 ms until the item is heard or 5000 ms pass. For example, an item
         * added after 300 ms wakes the wait through notifyAll, while one that never comes ends the
         * loop at 5 s and fails with the heard list in the message.
         */
        synchronized void await(Vector heard, Object item) throws InterruptedException
        {
            long end = System.currentTimeMillis() + 5000;
            while(!heard.contains(item) && System.currentTimeMillis() < end)
                wait(100);
            assertTrue(item + " not in " + heard, heard.contains(item));
        }
    }

    @BeforeClass
    public static void settings()
    {
        System.setProperty("vrts.ob.ci.broadcast.address", "127.0.0.1");
        // Short intervals let ping and purgingAndShutdown see effects within their sleeps of under
        // a second.
        System.setProperty("vrts.ob.ci.ping.interval", "100");
        System.setProperty("vrts.ob.ci.purge.interval", "200");
    }

    @AfterClass
    public static void clearSettings()
    {
        System.clearProperty("vrts.ob.ci.ping.interval");
        System.clearProperty("vrts.ob.ci.purge.interval");
    }

    @After
    public void stop() throws Exception
    {
        try
        {
            DatabaseManager.getInstance().shutdown();
        }
        finally
        {
            for(int i = 0; i < m_agents.size(); i++)
                ((AgentStandIn)m_agents.elementAt(i)).shutdown();
        }
    }

    private AgentStandIn agent(int port, String data) throws Exception
    {
        AgentStandIn agent = AgentTestSupport.start(port, new File("stubs/data/" + data));
        m_agents.addElement(agent);
        return agent;
    }

    private IContainer connect(AgentStandIn agent, Client client) throws XError
    {
        // The same Client goes in as logon and listener; connecting twice to one agent gives the
        // same container, as notifications() checks.
        return DatabaseManager.getInstance().getContainer("127.0.0.1:" + agent.getPort(), client, client);
    }

    private static IData system(IContainer container) throws XError
    {
        return (IData)container.getObjects("VRTS_SystemGroup").firstElement();
    }

    private static OperationResponse call(IData object, int minor, GUID iid, PropertySet in) throws XError
    {
        // Major 0 with the given minor; the create call is reported as event
        // "event.vrts.dom.operation.0.1000".
        ISISOperation op = new ISISOperation(0, minor);
        op.setOperationValue("ObjectId", object.getId());
        op.setOperationValue("InterfaceId", iid);
        op.setOperationValue("InputPropertySet", in);
        // A failed operation does not return; it throws an XError, as operationErrors shows.
        return object.callDispatch(op);
    }

    private static PropertySet query(String name, String query, boolean active) throws XError
    {
        // Name is added only when given, since run and delete calls pass none.
        PropertySet in = new PropertySet();
        if(name != null)
            in.insert("Name", new UnicodeString(name), 0);
        in.insert("querystring", new UnicodeString(query), 0);
        in.insert("active", new Bool(active), 0);
        return in;
    }

    private static IData queryNamed(IContainer container, String name) throws XError
    {
        Vector queries = container.getObjects("VRTS_Query");
        for(int i = 0; i < queries.size(); i++)
        {
            IData query = (IData)queries.elementAt(i);
            // Compares the Name through toString so a UnicodeString matches a plain String; null
            // when no query has the name.
            if(query.getProperty("Name").getValue().toString().equals(name))
                return query;
        }
        return null;
    }

    // Run, create, update and delete queries on the Search interface.
    @Test
    public void operations() throws Exception
    {
        Client client = new Client();
        IContainer container = connect(agent(0, "agent-store.txt"), client);
        // Needed so the awaits below can wait for the modified and deleted changes before
        // rereading the cache.
        container.registerForEvent(client, "event.vrts.dom.object.VRTS_Query.*");
        IData system = system(container);
        OperationResponse run = call(system, 1, SEARCH, query(null, "type \"vrts:isis:harness:type1\" and (\"Size\" >= 15 and \"Name\" matches \"harness.*\")", false));
        assertTrue(run.isOperationSuccess());
        // The results property is a vector of ids, which getObjects(Vector) turns into objects;
        // two type1 objects match.
        assertEquals(2, container.getObjects((Vector)run.getPropertySet().getProperty("results").getValue()).size());
        // A query that matches nothing leaves out the results property rather than giving an empty
        // vector.
        assertNull(call(system, 1, SEARCH, query(null, "type \"vrts:isis:harness:type2\" and (\"Size\" & 8 == 8)", false))
                   .getPropertySet().getProperty("results"));

        assertTrue(call(system, 1000, SEARCH, query("mine", "type not \"vrts:isis:harness:type2\" and (\"Size\" == 10)", true)).isOperationSuccess());
        IData created = queryNamed(container, "mine");
        assertEquals(1, ((DBNode)created).getChildren().size());
        call(created, 2000, SEARCH, query(null, "type \"vrts:isis:harness:type2\"", true));
        client.await(client.m_changes, "event.vrts.dom.object.VRTS_Query.modified");
        // Reread by id after the modified change, because the change updates the cached node and
        // the old reference is not relied on.
        assertEquals(2, ((DBNode)container.getObject(created.getId())).getChildren().size());
        call(created, 9000, SEARCH, new PropertySet());
        client.await(client.m_changes, "event.vrts.dom.object.VRTS_Query.deleted");
        assertNull(queryNamed(container, "mine"));
    }

    // A failed operation is an XError whose parameter 0 is the response.
    @Test
    public void operationErrors() throws Exception
    {
        IContainer container = connect(agent(0, "agent-store.txt"), new Client());
        try
        {
            call(system(container), 5, SEARCH, query(null, "type \"VRTS_Object\"", false));
            fail();
        }
        catch(XError e)
        {
            OperationResponse response = (OperationResponse)e.getErrorParameters().elementAt(0);
            assertFalse(response.isOperationSuccess());
            // The error code equals the Result in the response's property set.
            assertEquals(e.getErrorCode(), ((Uint32)response.getPropertySet().getProperty("Result").getValue()).intValue());
        }
    }

    // A file of the agent's folder; an unknown name gives no stream.
    @Test
    public void download() throws Exception
    {
        IContainer container = connect(agent(0, "agent-store.txt"), new Client());
        BufferedReader reader = new BufferedReader(new InputStreamReader(container.getFileStream(new UnicodeString("readme.txt"))));
        assertTrue(reader.readLine().startsWith("A file the agent stand-in serves"));
        // An unknown file name gives null rather than an exception.
        assertNull(container.getFileStream(new UnicodeString("nofile.txt")));
    }

    // Pushed changes and events reach manager and container listeners by id; the cache follows.
    @Test
    public void notifications() throws Exception
    {
        AgentStandIn agent = agent(0, "agent-store.txt");
        Client manager = new Client(), byContainer = new Client(), other = new Client();
        IContainer container = connect(agent, manager);
        // Same container as the first connect (checked at the end), so other listens on that
        // container through the connect call only.
        IContainer second = connect(agent, other);
        DatabaseManager.getInstance().registerForEvent(manager, "*");
        container.registerForEvent(byContainer, "event.vrts.dom.object.VRTS_Query.*");
        container.registerForEvent(other, "event.vrts.dom.object.vrts:isis:harness:type1.*");
        // The group is addressed by the name-based UUID of "queries" in braces; the child count is
        // kept so the creation can be checked as one more.
        IData group = container.getObject(new VxObjID(new GUID("{" + java.util.UUID.nameUUIDFromBytes("queries".getBytes()) + "}")));
        int children = ((DBNode)group).getChildren().size();

        call(system(container), 1000, SEARCH, query("pushed", "type \"vrts:isis:harness:type2\"", false));
        byContainer.await(byContainer.m_changes, "event.vrts.dom.object.VRTS_Query.created");
        // The manager-wide "*" listener hears the group's change and the operation event, while
        // other, registered only for type1 events, hears nothing.
        manager.await(manager.m_changes, "event.vrts.dom.object.VRTS_GenericGroup.modified");
        manager.await(manager.m_events, "event.vrts.dom.operation.0.1000");
        assertTrue(other.m_changes.isEmpty());
        IData created = queryNamed(container, "pushed");
        assertEquals(children + 1, ((DBNode)container.getObject(group.getId())).getChildren().size());

        call(created, 9000, SEARCH, new PropertySet());
        byContainer.await(byContainer.m_changes, "event.vrts.dom.object.VRTS_Query.deleted");
        // The deleted change removes the object from the cache.
        assertFalse(container.existsObject(created.getId()));
        assertSame(container, second);
    }

    // An interface change of a type refreshes its objects (InterfaceUpdater, central server).
    @Test
    public void interfaceUpdater() throws Exception
    {
        Client client = new Client();
        Database root = (Database)connect(agent(0, "agent-central.txt"), client);
        root.registerForEvent(client, "event.vrts.dom.object.*");
        PropertySet data = new PropertySet();
        // A change notification built by hand and passed straight to changeNotify, with no agent
        // involved; type 2 with the type's interface-change id.
        data.insert("NotificationType", new Uint32(2), 0);
        data.insert("ObjectId", new VxObjID(new GUID()), 0);
        data.insert("ObjectType", new UnicodeString("VRTS_Type"), 0);
        data.insert("NotificationId", new UnicodeString("event.vrts.dom.type.vrts:isis:harness:type1.interface.change."), 0);
        root.changeNotify(new ChangeNotification(root, data));
        // Checked without awaiting, so the refresh is expected to be reported within changeNotify.
        assertTrue(client.m_changes.contains("event.vrts.dom.object.vrts:isis:harness:type1.refreshed"));
    }

    // A dropped connection reaches the break listeners; disconnect releases with the last listener.
    @Test
    public void breakAndDisconnect() throws Exception
    {
        AgentStandIn agent = agent(0, "agent-store.txt");
        Client first = new Client(), second = new Client(), breaks = new Client();
        IContainer container = connect(agent, first);
        assertSame(container, connect(agent, second));
        container.registerForEvent(breaks, "event.vrts.misc.connection.break");
        // One of two listeners disconnecting leaves the connection open.
        container.disconnect(first);
        assertTrue(container.isConnectedToServer());
        // Dropping the sessions from the agent side reaches both the registered break listener and
        // second, which is still connected.
        agent.closeSessions();
        breaks.await(breaks.m_breaks, container);
        second.await(second.m_breaks, container);
        assertFalse(container.isConnectedToServer());

        // Reconnecting after the break gives a live container; disconnecting both listeners
        // releases it, so the fetch below fails.
        container = connect(agent, first);
        container.disconnect(first);
        container.disconnect(second);
        try
        {
            container.getObjects("VRTS_Object");
            fail();
        }
        catch(XError e)
        {
            assertEquals(-805371791, e.getErrorCode());
        }
    }

    // Agent containers of a central server fetch through the root connection.
    @Test
    public void centralServerAgents() throws Exception
    {
        AgentStandIn agent = agent(0, "agent-central.txt");
        // The central data makes the container a ManagerAgentDatabase.
        ManagerAgentDatabase root = (ManagerAgentDatabase)connect(agent, new Client());
        assertEquals("localhost", root.getServerName());
        assertEquals(2, root.getAgentIdsInDomain().length);
        GUID agent1 = new GUID("{" + java.util.UUID.nameUUIDFromBytes("agent1".getBytes()) + "}");
        // Agent ids are name-based UUIDs; the plain lookup gives the agent container, and the
        // lookup with false returns that same one.
        AgentDatabase agentDb = (AgentDatabase)root.getAgentContainerFromDomain(agent1);
        assertSame(agentDb, root.getAgentContainerFromDomain(agent1, false));
        Vector objects = agentDb.getObjects("vrts:isis:harness:type1");
        assertEquals(1, objects.size());
        assertEquals("agent1 harness", agentDb.getProperty("Name", objects.firstElement()).toString());
        assertEquals("agent1 harness", root.getProperty("Name", objects.firstElement()).toString());
        // The root sees the type1 objects of both agents, one each.
        assertEquals(2, root.getObjects("vrts:isis:harness:type1").size());
        assertTrue(agentDb.isConnectedToServer());
        assertEquals("agent1", agentDb.getDisplayName());

        // agent2 and agent9 each fail with their own code.
        assertAgentError(root, "agent2", -805371770);
        assertAgentError(root, "agent9", -805371769);

        // each listener hears each container's break once, the agent's before the server's
        Client byAgent = new Client(), byManager = new Client();
        agentDb.registerForEvent(byAgent, "event.vrts.misc.connection.break");
        DatabaseManager.getInstance().registerForEvent(byManager, "event.vrts.misc.connection.break");
        agent.closeSessions();
        // Only the root's break is awaited; by then the agent's break has been heard once by each
        // listener and came first.
        byManager.await(byManager.m_breaks, root);
        assertEquals(1, byAgent.m_breaks.size());
        assertEquals(2, byManager.m_breaks.size());
        assertSame(agentDb, byManager.m_breaks.firstElement());

        // a removed agent's container goes
        root.changeNotify(new ChangeNotification(root, ChangeNotification.OBJECT_DELETED, agentDb.getAgentObject().getId(), "VRTS_Agent"));
        assertNull(root.getAgentContainerFromDomain(agent1, false));
    }

    private static void assertAgentError(ManagerAgentDatabase root, String name, int code)
    {
        try
        {
            root.getAgentContainerFromDomain(new GUID("{" + java.util.UUID.nameUUIDFromBytes(name.getBytes()) + "}"));
            fail(name);
        }
        catch(XError e)
        {
            assertEquals(code, e.getErrorCode());
        }
    }

    // An object without State, an agent that is down and a lookup on a disconnected root leave
    // the root's lock free.
    @Test
    public void centralServerLock() throws Exception
    {
        Client client = new Client();
        ManagerAgentDatabase root = (ManagerAgentDatabase)connect(agent(0, "agent-central.txt"), client);
        // Adding an agent from a type1 object, which has no State, must not leave the lock held.
        root.addAgentDatabase((IData)root.getObjects("vrts:isis:harness:type1").firstElement());
        assertEquals(0, root.getLockObject()._dbGetLockCount());
        try
        {
            // With true, looking up agent2, which is down, throws, and the lock count is still 0.
            root.getAgentContainerFromDomain(new GUID("{" + java.util.UUID.nameUUIDFromBytes("agent2".getBytes()) + "}"), true);
            fail();
        }
        catch(XError e)
        {
            assertEquals(0, root.getLockObject()._dbGetLockCount());
        }
        // After disconnecting, a lookup fails with the same code as a fetch on a released
        // container, again leaving the lock free.
        root.disconnect(client);
        assertAgentError(root, "agent9", -805371791);
        assertEquals(0, root.getLockObject()._dbGetLockCount());
    }

    // The UDP jobs use the fixed port 2148, which may take a moment to come free.
    private AgentStandIn agentOnDefaultPort() throws Exception
    {
        // Up to 31 attempts 100 ms apart, about 3 s, before the BindException is passed on; other
        // errors pass on at once.
        for(int tries = 0; ; tries++)
        {
            try
            {
                return agent(2148, "agent-store.txt");
            }
            catch(BindException e)
            {
                if(tries == 30)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    // Host discovery to the configured address lists the agent.
    @Test
    public void discovery() throws Exception
    {
        agentOnDefaultPort();
        DatabaseManager manager = DatabaseManager.getInstance();
        // Enabling, disabling and enabling again must still leave discovery working.
        manager.enableHostDiscovery(0, false);
        manager.disableHostDiscovery();
        manager.enableHostDiscovery(500, true);
        Vector hosts = manager.enumHosts(0);
        assertEquals(1, hosts.size());
        // The only host found is the loopback address set in settings().
        assertEquals("127.0.0.1", ((Host)hosts.firstElement()).getHostAddresses().firstElement());

        // with a time-out of 0, discovery goes on listening after a reply until it is shut down
        final vrts.ob.ci.utils.UDPBroadcast broadcast =
            new vrts.ob.ci.utils.UDPBroadcast(agent(0, "agent-store.txt").getPort(), 0);
        broadcast.setTimeOut(0);
        final Vector found = new Vector();
        Thread listening = new Thread() {
            public void run() { found.addAll(broadcast.sendBroadcastAndDetectHosts()); }
        };
        listening.start();
        Thread.sleep(500);
        // Still alive after 500 ms, so the thread is still listening after the reply; shutdown
        // ends it and join waits up to 2 s.
        assertTrue(listening.isAlive());
        broadcast.shutdown();
        listening.join(2000);
        assertEquals(1, found.size());
    }

    // Pings keep the connection; an agent that stops answering gets its connection broken.
    @Test
    public void ping() throws Exception
    {
        AgentStandIn agent = agentOnDefaultPort();
        Client client = new Client();
        IContainer container = connect(agent, client);
        // After 800 ms the pings keep the connection; once the agent is shut down, the failed
        // pings break it and the client hears the break.
        DatabaseManager.getInstance().enablePing(1000);
        Thread.sleep(800);
        assertTrue(container.isConnectedToServer());
        agent.shutdown();
        client.await(client.m_breaks, container);
        assertFalse(container.isConnectedToServer());
        DatabaseManager.getInstance().disablePing();
    }

    // Purging drops the cache periodically until disabled; shutdown makes a new manager.
    @Test
    public void purgingAndShutdown() throws Exception
    {
        IContainer container = connect(agent(0, "agent-store.txt"), new Client());
        DatabaseManager manager = DatabaseManager.getInstance();
        // A cached instance kept so that identity can show whether the cache was dropped.
        Object before = container.getObjects("vrts:isis:harness:type2").firstElement();
        Thread.sleep(600);
        // After 600 ms a purge has run, so the fetch gives new instances.
        assertFalse(identical(container.getObjects("vrts:isis:harness:type2"), before));
        manager.disablePurging();
        before = container.getObjects("vrts:isis:harness:type2").firstElement();
        Thread.sleep(600);
        assertTrue(identical(container.getObjects("vrts:isis:harness:type2"), before));
        // Turned back on after the check so that later tests get the default.
        manager.enablePurging();

        manager.shutdown();
        // After shutdown, getInstance makes a new manager.
        assertNotSame(manager, DatabaseManager.getInstance());
    }

    /**
     * Compares by reference, since a refetched object can be equal to the old one but a distinct
     * instance.
     */
    private static boolean identical(Vector objects, Object object)
    {
        for(int i = 0; i < objects.size(); i++)
            if(objects.elementAt(i) == object)
                return true;
        return false;
    }
}
