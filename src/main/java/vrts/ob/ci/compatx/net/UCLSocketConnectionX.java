/*
 * Keeps one TCP connection to a server and matches replies to requests by request id. connect
 * opens the socket and starts two daemon threads. The receiver reads each packet and either hands
 * it to the sendRecv call waiting on its id or queues it as a push. The notifier passes queued
 * pushes to the listener in arrival order. The threads share the m_pending and m_pushed locks, and
 * clearing m_connected when the socket ends wakes every waiter.
 */
package vrts.ob.ci.compatx.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.ISISPlugin;
import vrts.ob.ci.compat30.net.AuthenticationBrokerInfo;
import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.net.IConnectionListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Connection to a server over a TCP socket. Requests and replies are PacketData; a thread reads
 * the socket and hands each reply to the request waiting for it; packets the server pushes go in
 * order to the connection listener from a second thread, so that a listener may send requests.
 */
public class UCLSocketConnectionX extends Connection implements Runnable
{
    /**
     * Milliseconds the socket may take to connect before it fails.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Counts the connections in this process to number their ids; it is updated under the class
     * lock in connect.
     */
    private static int     m_lastConnectionNumber = 0;
    private static Logger  m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    private Socket        m_socket;
    private OutputStream  m_out;
    private IAuthorisable m_authInfo;
    /**
     * The last request id given out, raised under the m_pending lock; the first request gets id 1.
     */
    private int           m_lastRequestId = 0;
    // Request id -> reply; a request waits while its entry is the request itself.
    private Hashtable     m_pending = new Hashtable();
    private boolean       m_connected = false;
    /**
     * Set by disconnect, so that when the socket ends the receiver does not report a break that
     * was asked for.
     */
    private boolean       m_closing = false;
    // Pushed packets not yet handed to the listener
    private Vector        m_pushed = new Vector();

    public UCLSocketConnectionX(IConnectionListener conListener, String strServer, int port)
    {
        super(conListener, strServer, port);
    }

    /**
     * Opens the socket; an agent that cannot be reached is error -805371903.
     */
    public void connect(IAuthorisable iAuth) throws XError
    {
        m_authInfo = iAuth;
        try
        {
            m_socket = new Socket();
            m_socket.connect(new InetSocketAddress(m_serverName, m_port), CONNECT_TIMEOUT);
            m_out = m_socket.getOutputStream();
        }
        catch(IOException e)
        {
            // Any failure to open the socket, the timeout included, becomes the same error.
            throw new XError(-805371903, false, e);
        }
        synchronized(UCLSocketConnectionX.class)
        {
            // Example: the third connection made in this process, to port 1234 of host "srv", gets
            // the id "srv:1234#3".
            m_connectionId = m_serverName + ":" + m_port + "#" + (++m_lastConnectionNumber);
        }
        // Set before the threads start, so the notifier waits instead of returning at once and
        // sendRecv accepts requests.
        m_connected = true;
        Thread reader = new Thread(this, "Receiver " + m_connectionId);
        reader.setDaemon(true);
        reader.start();
        Thread notifier = new Thread("Notifier " + m_connectionId) {
            public void run()
            {
                notifyPushed();
            }
        };
        notifier.setDaemon(true);
        notifier.start();
        // Called after the receiver is running, so the listener may already send requests and get
        // their replies.
        m_connectionListener.onConnect(m_serverName);
    }

    public void run()
    {
        receive();
    }

    /**
     * Reads packets until the socket closes; a close not asked for is a connection break.
     */
    public void receive()
    {
        try
        {
            InputStream in = m_socket.getInputStream();
            while(true)
            {
                // The loop ends only through an IOException, such as the one the read throws once
                // disconnect closes the socket.
                PacketData packet = PacketData.read(in);
                packet.setServerIdentifier(m_connectionId);
                Integer requestId = new Integer(packet.getRequestId());
                synchronized(m_pending)
                {
                    // A reply to a waiting request replaces the request in its entry and wakes the
                    // waiters; a packet whose id no request waits for is treated as a push.
                    if(m_pending.containsKey(requestId))
                    {
                        m_pending.put(requestId, packet);
                        m_pending.notifyAll();
                        continue;
                    }
                }
                // Pushes that arrive before the inherited m_connectionComplete flag is set are
                // dropped.
                if(m_connectionComplete)
                {
                    synchronized(m_pushed)
                    {
                        m_pushed.addElement(packet);
                        m_pushed.notifyAll();
                    }
                }
            }
        }
        catch(IOException e)
        {
            if(m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Connection closed: " + m_connectionId, e);
        }
        synchronized(m_pending)
        {
            // Clearing the flag under the lock and waking all waiters makes each waiting sendRecv
            // find its entry unanswered and throw -805371900.
            m_connected = false;
            m_pending.notifyAll();
        }
        synchronized(m_pushed)
        {
            // Wakes the notifier, which still delivers the packets already queued and returns once
            // the queue is empty.
            m_pushed.notifyAll();
        }
        if(!m_closing)
            m_connectionListener.onConnectionBreak(m_serverName, this);
    }

    // Hands the pushed packets to the listener until the connection is gone.
    private void notifyPushed()
    {
        while(true)
        {
            PacketData packet;
            synchronized(m_pushed)
            {
                while(m_pushed.isEmpty() && m_connected)
                {
                    try
                    {
                        m_pushed.wait();
                    }
                    catch(InterruptedException e)
                    {
                        return;
                    }
                }
                if(m_pushed.isEmpty())
                    return;
                packet = (PacketData)m_pushed.remove(0);
            }
            try
            {
                // The listener is called outside the lock, so the receiver can keep queueing and a
                // listener that calls sendRecv can still get its reply. Its failures are logged so
                // the thread goes on.
                m_connectionListener.onReceive(packet);
            }
            catch(Throwable t)
            {
                if(m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Pushed packet not handled: " + m_connectionId, t);
            }
        }
    }

    public void disconnect() throws XError
    {
        // Closing the socket makes the receiver's read fail, which ends the receiver and wakes any
        // waiting request.
        m_closing = true;
        m_connected = false;
        try
        {
            if(m_socket != null)
                m_socket.close();
        }
        catch(IOException e)
        {
            throw new XError(-805371900, false, e);
        }
    }

    public void send(PacketData request) throws XError
    {
        try
        {
            synchronized(this)
            {
                // Writes are serialized on this object so the bytes of two requests never
                // interleave.
                request.write(m_out);
            }
        }
        catch(Exception e)
        {
            throw new XError(-805371900, false, e);
        }
    }

    /**
     * Sends the request and waits for its reply.
     */
    public Object sendRecv(PacketData request) throws XError
    {
        Integer requestId;
        synchronized(m_pending)
        {
            if(!m_connected)
                throw new XError(-805371900, false);
            requestId = new Integer(++m_lastRequestId);
            request.setRequestId(requestId.intValue());
            // The entry is in place before the request goes out, so a reply that arrives before
            // the wait below is still matched.
            m_pending.put(requestId, request);
        }
        try
        {
            send(request);
            synchronized(m_pending)
            {
                // An entry that is still the request itself means no reply has come yet; the loop
                // also ends when the connection drops.
                while(m_pending.get(requestId) == request && m_connected)
                    m_pending.wait();
                if(m_pending.get(requestId) == request)
                    throw new XError(-805371900, false);
                return m_pending.get(requestId);
            }
        }
        catch(InterruptedException e)
        {
            throw new XError(-805371900, false, e);
        }
        finally
        {
            // The entry is removed on every path, whether a reply, a failure or a send error;
            // Hashtable.remove takes the table's own lock.
            m_pending.remove(requestId);
        }
    }

    public boolean isConnected()
    {
        return m_connected;
    }

    /**
     * Reads the server's authentication broker list, one entry per item of the reply.
     */
    public boolean prepareLogOn() throws XError
    {
        m_brokerInfo = new AuthenticationBrokerInfo();
        PacketData reply = (PacketData)sendRecv(new PacketData(m_brokerInfo.getMessageType()));
        try
        {
            // Each item of the reply is read into the same broker info object, and a malformed
            // item becomes error -805306369.
            for(int i = 0; i < reply.getItems().size(); i++)
                m_brokerInfo.unmarshall((PropertySet)reply.getItems().elementAt(i));
        }
        catch(DataMarshallException e)
        {
            throw new XError(-805306369, false, e);
        }
        return isConnected();
    }

    /**
     * Logs on with user name and password; the reply carries the server's capabilities. A
     * broker's "FriendlyName" chosen for the log-on gives the "DOMAIN".
     */
    public boolean logonToServer(IAuthorisable authorizable) throws XError
    {
        m_authInfo = authorizable;
        // the broker list, read first if it has not been, gives the chosen domain
        if(m_brokerInfo == null)
            prepareLogOn();
        m_brokerInfo.isDomainMatch(authorizable);
        PacketData request = new PacketData(PacketData.MSG_LOGON);
        // A null user name or password is sent as an empty string, and so is an absent DOMAIN
        // value.
        request.getData().insert(PacketData.newProperty("User",
                new UnicodeString(nonNull(authorizable.getUserName()))));
        request.getData().insert(PacketData.newProperty("Password",
                new UnicodeString(nonNull(authorizable.getPasswd()))));
        Object domain = authorizable.getValue("DOMAIN");
        request.getData().insert(PacketData.newProperty("Domain",
                new UnicodeString(domain == null ? "" : domain.toString())));
        PacketData reply = (PacketData)sendRecv(request);
        // A nonzero result refuses the log-on and leaves the server capabilities as they were.
        if(reply.getResult() != 0)
            return false;
        // The factory builds the class registered for CAPABILITIES, which ISISPlugin.attach sets
        // to Capabilities30, so the server mode is read as well.
        Capabilities capabilities = (Capabilities)DOMObjectFactory.createObject(ISISPlugin.CAPABILITIES);
        capabilities.unmarshall(reply.getData());
        m_serverCapabilities = capabilities;
        return true;
    }

    private static String nonNull(String text)
    {
        return (text == null) ? "" : text;
    }

    /**
     * No credential is kept on this side.
     */
    public void deleteCredential(DomainInfo domaininfo, IAuthorisable credential) throws XError
    {
    }

    public IAuthorisable getAuthInfo()
    {
        return m_authInfo;
    }

    /**
     * The logon value of that name.
     */
    public Object getValue(String strFlag)
    {
        // Gives null until connect or log-on has supplied the authorisation values.
        return (m_authInfo == null) ? null : m_authInfo.getValue(strFlag);
    }
}
