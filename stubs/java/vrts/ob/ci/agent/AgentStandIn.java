/*
 * Stand-in for the management agent (the server the CI layer connects to). It serves an object
 * store read from a plain data file (stubs/data/agent-store.txt) over TCP, speaking the CI layer's
 * own PacketData/PropertySet encoding: the broker list of its domains (also before the log-on),
 * logon, capabilities, fetch, operation and download requests. Every reply is computed from the
 * store and the request; the system object's "ConnectedUsers" lists the logged-on users. When an operation changes the
 * store it pushes change notifications (created, modified, deleted) to every logged-on client, and
 * after each operation the event "event.vrts.dom.operation.MAJOR.MINOR". On UDP, on the same port,
 * it answers host discovery (opcode 1: its name and address) and ping (opcode 2: its ping token).
 * Operations: the Search interface {d092496a-1dd1-11b2-be85-080020a6b427}: 1 run a query, 1000
 * create a VRTS_Query in the queries group, 2000 update a query, 9000 delete a query; an active
 * query keeps its matches as its children.
 * Settings: system property "vrts.agent.port" (default 2148), "vrts.agent.data" (the data file),
 * "vrts.agent.files" (the folder of files to download, default "files" beside the data file).
 */
package vrts.ob.ci.agent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.regex.PatternSyntaxException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public class AgentStandIn implements Runnable
{
    static final int ERR_INVALID = -805306370;
    static final int ERR_LOGON   = -805371901;
    static final int MSG_BROKER_INFO = 1004;        // AuthenticationBrokerInfo's message type
    static final GUID SEARCH_IID = new GUID("{d092496a-1dd1-11b2-be85-080020a6b427}");

    /** An object of the store. */
    static class StoredObject
    {
        VxObjID     id;
        String      type;
        int         kind;
        VxObjID     provider;
        PropertySet properties = new PropertySet();
        Vector      children = new Vector();
        Vector      interfaces = new Vector();
        GUID        agent;                          // owning agent; null: the server's own
    }

    private LinkedHashMap m_superTypes = new LinkedHashMap(); // type -> Vector of super type names
    private LinkedHashMap m_objects = new LinkedHashMap();   // VxObjID -> StoredObject
    private Hashtable     m_users = new Hashtable();
    private Vector        m_domains = new Vector();
    private long          m_version = 30;
    private GUID          m_rootAgentId = new GUID();
    private ServerSocket  m_serverSocket;
    private DatagramSocket m_udpSocket;
    private File          m_filesDir;
    private Hashtable     m_sessionUsers = new Hashtable();  // OutputStream of a logged-on client -> its user
    private Vector        m_sockets = new Vector();   // open client connections

    public AgentStandIn(int port, File dataFile) throws IOException
    {
        load(dataFile);
        for(Object o : m_objects.values())
            runActiveQuery((StoredObject)o);
        m_filesDir = new File(System.getProperty("vrts.agent.files",
                                                 new File(dataFile.getParentFile(), "files").getPath()));
        m_serverSocket = new ServerSocket(port, 50, InetAddress.getByName(null));
        try
        {
            m_udpSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(null), getPort()));
        }
        catch(IOException e)
        {
            // the port stays free for the next try
            m_serverSocket.close();
            throw e;
        }
        Thread udp = new Thread(new Runnable() {
            public void run()
            {
                serveUdp();
            }
        }, "Agent UDP");
        udp.setDaemon(true);
        udp.start();
    }

    public int getPort()
    {
        return m_serverSocket.getLocalPort();
    }

    /** Drops every open client connection, as an agent going down does. */
    public void closeSessions() throws IOException
    {
        Object[] sockets = m_sockets.toArray();
        for(int i = 0; i < sockets.length; i++)
            ((Socket)sockets[i]).close();
    }

    /** Stops accepting connections and answering on UDP; open sessions go on. */
    public void shutdown() throws IOException
    {
        m_serverSocket.close();
        m_udpSocket.close();
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.getInteger("vrts.agent.port", 2148).intValue();
        File data = new File(System.getProperty("vrts.agent.data", "stubs/data/agent-store.txt"));
        AgentStandIn agent = new AgentStandIn(port, data);
        System.out.println("Agent stand-in listening on port " + agent.getPort());
        agent.run();
    }

    /** Symbolic ids of the data file become GUIDs derived from the name. */
    static GUID guid(String name)
    {
        if(name.startsWith("{"))
            return new GUID(name);
        return new GUID("{" + UUID.nameUUIDFromBytes(name.getBytes()).toString() + "}");
    }

    private void load(File dataFile) throws IOException
    {
        BufferedReader reader = new BufferedReader(new FileReader(dataFile));
        StoredObject current = null;
        String line;
        while((line = reader.readLine()) != null)
        {
            line = line.trim();
            if(line.length() == 0 || line.startsWith("#"))
                continue;
            StringTokenizer tokens = new StringTokenizer(line);
            String keyword = tokens.nextToken();
            if(keyword.equals("version"))
                m_version = Long.parseLong(tokens.nextToken());
            else if(keyword.equals("rootagent"))
                m_rootAgentId = guid(tokens.nextToken());
            else if(keyword.equals("user"))
                m_users.put(tokens.nextToken(), tokens.nextToken());
            else if(keyword.equals("domain"))
                m_domains.addElement(tokens.nextToken());
            else if(keyword.equals("type"))
            {
                String name = tokens.nextToken();
                Vector supers = new Vector();
                while(tokens.hasMoreTokens())
                    supers.addElement(tokens.nextToken());
                m_superTypes.put(name, supers);
            }
            else if(keyword.equals("object") || keyword.equals("provider"))
            {
                current = new StoredObject();
                current.id = new VxObjID(guid(tokens.nextToken()));
                current.type = tokens.nextToken();
                current.kind = keyword.equals("provider") ? DBNode.KIND_PROVIDER : DBNode.KIND_OBJECT;
                if(tokens.hasMoreTokens())
                    current.provider = new VxObjID(guid(tokens.nextToken()));
                m_objects.put(current.id, current);
            }
            else if(keyword.equals("agent"))
                current.agent = guid(tokens.nextToken());
            else if(keyword.equals("child"))
                current.children.addElement(new VxObjID(guid(tokens.nextToken())));
            else if(keyword.equals("iface"))
                current.interfaces.addElement(new GUID(tokens.nextToken()));
            else if(keyword.equals("prop"))
            {
                String key = tokens.nextToken();
                String kind = tokens.nextToken();
                String text = tokens.hasMoreTokens() ? tokens.nextToken("").trim() : "";
                try
                {
                    current.properties.insert(PacketData.newProperty(key, value(kind, text)));
                }
                catch(XError e)
                {
                    throw new IOException("Property " + key + " given twice: " + line);
                }
            }
            else
                throw new IOException("Unknown line in " + dataFile + ": " + line);
        }
        reader.close();
    }

    private static Object value(String kind, String text)
    {
        if(kind.equals("ustring"))
            return new UnicodeString(text);
        if(kind.equals("sstring"))
            return new SimpleString(text);
        if(kind.equals("uint32"))
            return new Uint32(Long.parseLong(text));
        if(kind.equals("bool"))
            return new Bool(Boolean.valueOf(text).booleanValue());
        if(kind.equals("guid"))
            return guid(text);
        if(kind.equals("objid"))
            return new VxObjID(guid(text));
        if(kind.equals("ustrings"))
        {
            Vector values = new Vector();
            StringTokenizer tokens = new StringTokenizer(text, ",");
            while(tokens.hasMoreTokens())
                values.addElement(new UnicodeString(tokens.nextToken().trim()));
            return values;
        }
        throw new IllegalArgumentException("Unknown property kind " + kind);
    }

    /** Accepts connections until shut down; each connection gets its own thread. */
    public void run()
    {
        try
        {
            while(true)
            {
                final Socket socket = m_serverSocket.accept();
                Thread session = new Thread(new Runnable() {
                    public void run()
                    {
                        serve(socket);
                    }
                }, "Agent session");
                session.setDaemon(true);
                session.start();
            }
        }
        catch(IOException e)
        {
            // closed by shutdown
        }
    }

    private void serve(Socket socket)
    {
        boolean loggedOn = false;
        OutputStream out = null;
        m_sockets.addElement(socket);
        try
        {
            out = socket.getOutputStream();
            while(true)
            {
                PacketData request = PacketData.read(socket.getInputStream());
                PacketData reply;
                Vector pushed = new Vector();
                if(request.getMessageType() == PacketData.MSG_LOGON)
                {
                    reply = logon(request);
                    loggedOn = (reply.getResult() == 0);
                    if(loggedOn)
                        m_sessionUsers.put(out, text(request.getData(), "User"));
                }
                else if(request.getMessageType() == MSG_BROKER_INFO)
                    reply = brokers(request);
                else if(!loggedOn)
                    reply = new PacketData(request, ERR_LOGON);
                else if(request.getMessageType() == PacketData.MSG_FETCH)
                    reply = fetch(request);
                else if(request.getMessageType() == PacketData.MSG_OPERATION)
                    reply = operation(request, pushed);
                else if(request.getMessageType() == PacketData.MSG_DOWNLOAD)
                    reply = download(request);
                else
                    reply = new PacketData(request, ERR_INVALID);
                synchronized(out)
                {
                    reply.write(out);
                }
                push(pushed);
            }
        }
        catch(Exception e)
        {
            // the client went away
        }
        if(out != null)
            m_sessionUsers.remove(out);
        m_sockets.removeElement(socket);
        try
        {
            socket.close();
        }
        catch(IOException e)
        {
        }
    }

    private static String text(PropertySet data, String key)
    {
        Property property = data.getProperty(key);
        return (property == null) ? null : property.getValue().toString();
    }

    PacketData logon(PacketData request) throws XError
    {
        String user = text(request.getData(), "User");
        String password = text(request.getData(), "Password");
        String domain = text(request.getData(), "Domain");
        boolean known = user != null && password != null && password.equals(m_users.get(user));
        if(domain != null && domain.length() > 0 && !m_domains.contains(domain))
            known = false;
        if(!known)
            return new PacketData(request, ERR_LOGON);
        PacketData reply = new PacketData(request, 0);
        reply.getData().insert(PacketData.newProperty("Version", new Uint32(m_version)));
        reply.getData().insert(PacketData.newProperty("RootAgentId", m_rootAgentId));
        reply.getData().insert(PacketData.newProperty("PingToken", pingToken()));
        reply.getData().insert(PacketData.newProperty("ServerMode", new Uint32(m_version >= 33 ? 1 : 0)));
        return reply;
    }

    /** The authentication domains, one broker entry each; the agent itself checks their users. */
    PacketData brokers(PacketData request) throws XError
    {
        PacketData reply = new PacketData(request, 0);
        for(int i = 0; i < m_domains.size(); i++)
        {
            UnicodeString name = new UnicodeString((String)m_domains.elementAt(i));
            PropertySet broker = new PropertySet();
            broker.insert(PacketData.newProperty("DomainName", name));
            broker.insert(PacketData.newProperty("DomainType", new UnicodeString("password")));
            broker.insert(PacketData.newProperty("BrokerName", new UnicodeString(m_serverSocket.getInetAddress().getHostAddress())));
            broker.insert(PacketData.newProperty("Port", new Uint32(getPort())));
            broker.insert(PacketData.newProperty("FriendlyName", name));
            reply.getItems().addElement(broker);
        }
        return reply;
    }

    boolean isA(String type, String superType)
    {
        if(type.equals(superType))
            return true;
        Vector supers = (Vector)m_superTypes.get(type);
        for(int i = 0; supers != null && i < supers.size(); i++)
        {
            if(isA((String)supers.elementAt(i), superType))
                return true;
        }
        return false;
    }

    synchronized PacketData fetch(PacketData request) throws XError
    {
        PropertySet data = request.getData();
        long criteria = ((Uint32)data.getProperty("Criteria").getValue()).longValue();
        Vector selected = new Vector();
        if(criteria == Database.FETCH_TYPE_OBJECTS)
        {
            PacketData reply = new PacketData(request, 0);
            for(Object o : m_superTypes.keySet())
            {
                String name = (String)o;
                PropertySet header = new PropertySet();
                header.insert(PacketData.newProperty(DBNode.KIND, new Uint32(DBNode.KIND_TYPE)));
                header.insert(PacketData.newProperty(DBNode.OBJECT_TYPE, new UnicodeString(name)));
                Vector supers = new Vector();
                Vector names = (Vector)m_superTypes.get(name);
                for(int j = 0; j < names.size(); j++)
                    supers.addElement(new UnicodeString((String)names.elementAt(j)));
                header.insert(PacketData.newProperty(DBNode.SUPER_TYPES, supers));
                reply.getItems().addElement(header);
                reply.getItems().addElement(new PropertySet());
            }
            return reply;
        }
        if(criteria == Database.FETCH_PROVIDERS)
        {
            for(Object o : m_objects.values())
                if(((StoredObject)o).kind == DBNode.KIND_PROVIDER)
                    selected.addElement(o);
        }
        else if(criteria == Database.FETCH_BY_IDS)
        {
            Vector ids = (Vector)data.getProperty("ObjectIds").getValue();
            for(int i = 0; i < ids.size(); i++)
                if(m_objects.get(ids.elementAt(i)) != null)
                    selected.addElement(m_objects.get(ids.elementAt(i)));
        }
        else if(criteria == Database.FETCH_BY_TYPE)
        {
            String type = text(data, "Type");
            if(!m_superTypes.containsKey(type))
                return new PacketData(request, ERR_INVALID);
            selectByType(type, null, null, selected);
        }
        else if(criteria == Database.FETCH_BY_QUERY)
        {
            // SELECT [*] FROM T [WHERE P EQ v]
            StringTokenizer tokens = new StringTokenizer(text(data, "Query"));
            Vector words = new Vector();
            while(tokens.hasMoreTokens())
                words.addElement(tokens.nextToken());
            int from = words.contains("*") ? 2 : 1;
            boolean plain = words.size() == from + 2;
            boolean where = words.size() == from + 6 && ((String)words.elementAt(from + 2)).equalsIgnoreCase("WHERE")
                            && ((String)words.elementAt(from + 4)).equalsIgnoreCase("EQ");
            if(words.size() < 3 || !((String)words.elementAt(0)).equalsIgnoreCase("SELECT")
               || !((String)words.elementAt(from)).equalsIgnoreCase("FROM") || !(plain || where)
               || !m_superTypes.containsKey(words.elementAt(from + 1)))
                return new PacketData(request, ERR_INVALID);
            selectByType((String)words.elementAt(from + 1), where ? (String)words.elementAt(from + 3) : null,
                         where ? (String)words.elementAt(from + 5) : null, selected);
        }
        else if(criteria == Database.FETCH_BY_INTERFACE)
        {
            GUID iid = (GUID)data.getProperty("InterfaceId").getValue();
            String prefix = text(data, "Prefix");
            boolean known = false;
            for(Object o : m_objects.values())
            {
                StoredObject object = (StoredObject)o;
                if(object.interfaces.contains(iid))
                {
                    known = true;
                    if(object.type.startsWith(prefix))
                        selected.addElement(object);
                }
            }
            if(!known)
                return new PacketData(request, ERR_INVALID);
        }
        else
            return new PacketData(request, ERR_INVALID);
        // The container of an agent of a central server gets that agent's objects only.
        Property agent = data.getProperty("AgentId");
        PacketData reply = new PacketData(request, 0);
        for(int i = 0; i < selected.size(); i++)
        {
            StoredObject object = (StoredObject)selected.elementAt(i);
            if(agent == null || agent.getValue().equals(m_rootAgentId) || agent.getValue().equals(object.agent))
                marshall(object, reply.getItems());
        }
        return reply;
    }

    //
    // Operations
    //

    /**
     * Runs the operation on its object; what it changes is added to pushed. A failure is a reply
     * with the error code, whose data holds "Result" and the reason as the I18N "exception".
     */
    synchronized PacketData operation(PacketData request, Vector pushed) throws XError
    {
        PropertySet data = request.getData();
        int major = ((Uint32)data.getProperty("Major").getValue()).intValue();
        int minor = ((Uint32)data.getProperty("Minor").getValue()).intValue();
        StoredObject object = (StoredObject)m_objects.get(data.getProperty("ObjectId").getValue());
        Object iid = data.getProperty("InterfaceId").getValue();
        PacketData reply = new PacketData(request, 0);
        try
        {
            if(object == null || !object.interfaces.contains(iid) || !iid.equals(SEARCH_IID) || major != 0)
                throw new IllegalArgumentException("Unknown operation " + major + "." + minor + " of " + iid + ".");
            search(minor, object, data, reply.getData(), pushed);
        }
        catch(RuntimeException e)
        {
            // a refused operation or a query that does not parse
            reply = new PacketData(request, ERR_INVALID);
            reply.getData().insert(PacketData.newProperty("Result", new Uint32(ERR_INVALID)));
            reply.getData().insert(PacketData.newProperty("exception", new I18N(e.getMessage())));
            return reply;
        }
        PacketData event = new PacketData(PacketData.MSG_EVENT_NOTIFICATION);
        event.getData().insert(PacketData.newProperty("EventId", new UnicodeString("event.vrts.dom.operation." + major + "." + minor)));
        event.getData().insert(PacketData.newProperty("ObjectId", object.id));
        pushed.addElement(event);
        return reply;
    }

    // The operations of the Search interface; a refusal throws its reason.
    private void search(int minor, StoredObject object, PropertySet in, PropertySet out, Vector pushed) throws XError
    {
        StoredObject group = queriesGroup();
        if(minor == 1)
        {
            Vector results = matches(text(in, "querystring"));
            if(results.size() > 0)
                out.insert(PacketData.newProperty("results", results));
            return;
        }
        if(minor == 1000)
        {
            if(group == null || text(in, "Name") == null || text(in, "Name").trim().length() == 0
               || text(in, "querystring") == null)
                throw new IllegalArgumentException("A query needs a name and a query string.");
            StoredObject query = new StoredObject();
            query.id = new VxObjID(guid("{" + UUID.randomUUID() + "}"));
            query.type = "VRTS_Query";
            query.kind = DBNode.KIND_OBJECT;
            query.provider = group.provider;
            query.interfaces.addElement(SEARCH_IID);
            setQueryProperties(query, in);
            m_objects.put(query.id, query);
            group.children.addElement(query.id);
            pushed.addElement(change(1, query));
            pushed.addElement(change(2, group));
            return;
        }
        if((minor == 2000 || minor == 9000) && !object.type.equals("VRTS_Query"))
            throw new IllegalArgumentException("The object is no query.");
        if(minor == 2000)
        {
            setQueryProperties(object, in);
            pushed.addElement(change(2, object));
            return;
        }
        if(minor == 9000)
        {
            m_objects.remove(object.id);
            for(Object o : m_objects.values())
            {
                if(((StoredObject)o).children.removeElement(object.id))
                    pushed.addElement(change(2, (StoredObject)o));
            }
            pushed.insertElementAt(change(3, object), 0);
            return;
        }
        throw new IllegalArgumentException("Unknown operation 0." + minor + ".");
    }

    private StoredObject queriesGroup()
    {
        for(Object o : m_objects.values())
            if(((StoredObject)o).type.equals("VRTS_GenericGroup"))
                return (StoredObject)o;
        return null;
    }

    // Takes the query's properties from the input (those given replace the stored ones).
    private void setQueryProperties(StoredObject query, PropertySet in) throws XError
    {
        if(in.getProperty("querystring") != null)
            matches(text(in, "querystring"));
        String[] keys = { "Name", "querystring", "description", "active", "locale" };
        for(int i = 0; i < keys.length; i++)
        {
            Property property = in.getProperty(keys[i]);
            if(property == null)
                continue;
            if(query.properties.getProperty(keys[i]) == null)
                query.properties.insert(property);
            else
                query.properties.update(property);
        }
        runActiveQuery(query);
    }

    // An active query keeps its matches as its children.
    private void runActiveQuery(StoredObject query)
    {
        if(!query.type.equals("VRTS_Query"))
            return;
        Property active = query.properties.getProperty("active");
        query.children = (active != null && ((Bool)active.getValue()).booleanValue())
                         ? matches(text(query.properties, "querystring")) : new Vector();
    }

    private PacketData change(int type, StoredObject object) throws XError
    {
        PacketData packet = new PacketData(PacketData.MSG_CHANGE_NOTIFICATION);
        packet.getData().insert(PacketData.newProperty("NotificationType", new Uint32(type)));
        packet.getData().insert(PacketData.newProperty("ObjectId", object.id));
        packet.getData().insert(PacketData.newProperty("ObjectType", new UnicodeString(object.type)));
        return packet;
    }

    // Sends the packets to every logged-on client.
    private void push(Vector packets)
    {
        Object[] sessions = m_sessionUsers.keySet().toArray();
        for(int i = 0; i < packets.size(); i++)
        {
            for(int j = 0; j < sessions.length; j++)
            {
                OutputStream out = (OutputStream)sessions[j];
                try
                {
                    synchronized(out)
                    {
                        ((PacketData)packets.elementAt(i)).write(out);
                    }
                }
                catch(IOException e)
                {
                    m_sessionUsers.remove(out);
                }
            }
        }
    }

    //
    // The query language of the Search client:
    //   expr   := and ("or" and)*          and := unary ("and" unary)*
    //   unary  := "(" expr ")" | type ["not"] "T" | "P" matches "re" | "P" (==|!=|>=|<=) value
    //           | "P" & n (==|!=) n
    // A property the object lacks makes its comparison false.
    //

    /** The ids of the data objects the query selects. */
    Vector matches(String query)
    {
        if(query == null)
            throw new IllegalArgumentException("no query");
        Vector tokens = tokenize(query);
        Vector results = new Vector();
        for(Object o : m_objects.values())
        {
            StoredObject object = (StoredObject)o;
            int[] pos = { 0 };
            boolean match = expr(tokens, pos, object);
            if(pos[0] != tokens.size())
                throw new IllegalArgumentException("Unexpected " + tokens.elementAt(pos[0]));
            if(match && object.kind == DBNode.KIND_OBJECT)
                results.addElement(object.id);
        }
        return results;
    }

    // Quoted strings keep their quote in front, so that they differ from words.
    private static Vector tokenize(String query)
    {
        Vector tokens = new Vector();
        int i = 0;
        while(i < query.length())
        {
            char c = query.charAt(i);
            if(Character.isWhitespace(c))
                i++;
            else if(c == '"')
            {
                int end = query.indexOf('"', i + 1);
                if(end < 0)
                    throw new IllegalArgumentException("Unterminated string");
                tokens.addElement(query.substring(i, end));
                i = end + 1;
            }
            else if(c == '(' || c == ')' || c == '&')
            {
                tokens.addElement(String.valueOf(c));
                i++;
            }
            else
            {
                int start = i;
                while(i < query.length() && !Character.isWhitespace(query.charAt(i))
                      && "()&\"".indexOf(query.charAt(i)) < 0)
                    i++;
                tokens.addElement(query.substring(start, i));
            }
        }
        return tokens;
    }

    private static String next(Vector tokens, int[] pos)
    {
        if(pos[0] >= tokens.size())
            throw new IllegalArgumentException("Query ends too early");
        return (String)tokens.elementAt(pos[0]++);
    }

    private static boolean peek(Vector tokens, int[] pos, String word)
    {
        return pos[0] < tokens.size() && ((String)tokens.elementAt(pos[0])).equalsIgnoreCase(word);
    }

    private static String string(Vector tokens, int[] pos)
    {
        String token = next(tokens, pos);
        if(!token.startsWith("\""))
            throw new IllegalArgumentException("String expected: " + token);
        return token.substring(1);
    }

    private boolean expr(Vector tokens, int[] pos, StoredObject object)
    {
        boolean result = and(tokens, pos, object);
        while(peek(tokens, pos, "or"))
        {
            pos[0]++;
            result = and(tokens, pos, object) | result;
        }
        return result;
    }

    private boolean and(Vector tokens, int[] pos, StoredObject object)
    {
        boolean result = unary(tokens, pos, object);
        while(peek(tokens, pos, "and"))
        {
            pos[0]++;
            result = unary(tokens, pos, object) & result;
        }
        return result;
    }

    private boolean unary(Vector tokens, int[] pos, StoredObject object)
    {
        String token = next(tokens, pos);
        if(token.equals("("))
        {
            boolean result = expr(tokens, pos, object);
            if(!next(tokens, pos).equals(")"))
                throw new IllegalArgumentException(") expected");
            return result;
        }
        if(token.equalsIgnoreCase("type"))
        {
            boolean not = peek(tokens, pos, "not");
            if(not)
                pos[0]++;
            return isA(object.type, string(tokens, pos)) != not;
        }
        if(!token.startsWith("\""))
            throw new IllegalArgumentException("Property expected: " + token);
        Property property = object.properties.getProperty(token.substring(1));
        String value = (property == null) ? null : property.getValue().toString();
        String op = next(tokens, pos);
        if(op.equalsIgnoreCase("matches"))
        {
            String pattern = string(tokens, pos);
            try
            {
                return value != null && value.matches(pattern);
            }
            catch(PatternSyntaxException e)
            {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        if(op.equals("&"))
        {
            long mask = Long.parseLong(next(tokens, pos));
            String compare = next(tokens, pos);
            long other = Long.parseLong(next(tokens, pos));
            if(value == null)
                return false;
            boolean equal = (Long.parseLong(value) & mask) == other;
            return compare.equals("==") ? equal : !equal;
        }
        String operand = next(tokens, pos);
        if(value == null)
            return false;
        if(operand.startsWith("\""))
            operand = operand.substring(1);
        int order;
        try
        {
            order = Long.compare(Long.parseLong(value), Long.parseLong(operand));
        }
        catch(NumberFormatException e)
        {
            order = value.compareTo(operand);
        }
        if(op.equals("=="))
            return order == 0;
        if(op.equals("!="))
            return order != 0;
        if(op.equals(">="))
            return order >= 0;
        if(op.equals("<="))
            return order <= 0;
        throw new IllegalArgumentException("Unknown comparison " + op);
    }

    //
    // Files
    //

    /** The named file of the files folder as payload; a name outside it or unknown fails. */
    PacketData download(PacketData request) throws IOException
    {
        File file = new File(m_filesDir, text(request.getData(), "FileName"));
        if(!file.isFile() || !file.getCanonicalPath().startsWith(m_filesDir.getCanonicalPath() + File.separator))
            return new PacketData(request, ERR_INVALID);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[4096];
        for(int n; (n = in.read(buffer)) > 0; )
            content.write(buffer, 0, n);
        in.close();
        PacketData reply = new PacketData(request, 0);
        reply.setPayload(content.toByteArray());
        return reply;
    }

    //
    // UDP: discovery (opcode 1) and ping (opcode 2), a Uint32 each
    //

    private void serveUdp()
    {
        try
        {
            while(true)
            {
                DatagramPacket request = new DatagramPacket(new byte[4], 4);
                m_udpSocket.receive(request);
                long opcode = new Uint32(request.getData()).longValue();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DOMOutputStream os = new DOMOutputStream(bytes);
                if(opcode == 1)
                {
                    PropertySet host = new PropertySet();
                    host.insert(PacketData.newProperty("Name", new UnicodeString(InetAddress.getLocalHost().getHostName())));
                    Vector addresses = new Vector();
                    addresses.addElement(new UnicodeString(m_serverSocket.getInetAddress().getHostAddress()));
                    host.insert(PacketData.newProperty("Addresses", addresses));
                    host.insert(PacketData.newProperty("Flags", new Uint32(0)));
                    host.toOutputStream(os);
                }
                else if(opcode == 2)
                    os.writeUint32(pingToken());
                else
                    continue;
                os.flush();
                m_udpSocket.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), request.getSocketAddress()));
            }
        }
        catch(Exception e)
        {
            // closed by shutdown
        }
    }

    private Uint32 pingToken()
    {
        return new Uint32(m_rootAgentId.hashCode() & 0x7fffffffL);
    }

    private void selectByType(String type, String key, String value, Vector selected)
    {
        for(Object o : m_objects.values())
        {
            StoredObject object = (StoredObject)o;
            if(object.kind != DBNode.KIND_OBJECT || !isA(object.type, type))
                continue;
            Property property = (key == null) ? null : object.properties.getProperty(key);
            if(key == null || (property != null && property.getValue().toString().equals(value)))
                selected.addElement(object);
        }
    }

    private void marshall(StoredObject object, Vector items) throws XError
    {
        PropertySet header = new PropertySet();
        header.insert(PacketData.newProperty(DBNode.KIND, new Uint32(object.kind)));
        header.insert(PacketData.newProperty(DBNode.OBJECT_ID, object.id));
        header.insert(PacketData.newProperty(DBNode.OBJECT_TYPE, new UnicodeString(object.type)));
        header.insert(PacketData.newProperty(DBNode.CHILDREN, object.children));
        Vector parents = new Vector();
        for(Object o : m_objects.values())
            if(((StoredObject)o).children.contains(object.id))
                parents.addElement(((StoredObject)o).id);
        header.insert(PacketData.newProperty(DBNode.PARENTS, parents));
        Vector servers = new Vector();
        for(int i = 0; i < object.interfaces.size(); i++)
            servers.addElement(object.id);
        header.insert(PacketData.newProperty(DBNode.INTERFACES, object.interfaces));
        header.insert(PacketData.newProperty(DBNode.INTERFACE_OBJECTS, servers));
        if(object.provider != null)
            header.insert(PacketData.newProperty(DBNode.PROVIDER, object.provider));
        items.addElement(header);
        PropertySet properties = object.properties;
        if(object.type.equals("VRTS_SystemGroup"))
        {
            // the users of the logged-on sessions
            properties = new PropertySet();
            Vector stored = object.properties.getProperties();
            for(int i = 0; i < stored.size(); i++)
                properties.insert((Property)stored.elementAt(i));
            Vector users = new Vector();
            for(Enumeration e = m_sessionUsers.elements(); e.hasMoreElements(); )
            {
                UnicodeString user = new UnicodeString((String)e.nextElement());
                if(!users.contains(user))
                    users.addElement(user);
            }
            properties.insert(PacketData.newProperty("ConnectedUsers", users));
        }
        items.addElement(properties);
    }
}
