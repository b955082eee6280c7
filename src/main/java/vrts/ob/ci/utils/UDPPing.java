/*
 * Tracks which connected servers answer a UDP keep-alive. Constructing an instance starts a
 * receive thread and a CITimer that calls notifyTimerTick each period. The receive thread's run()
 * opens the one DatagramSocket that both directions share. On each tick, doPing sends the ping
 * opcode from that socket to qualifying servers, so their replies come back to the port the
 * receive thread is blocked on. run() compares each 4-byte reply with every connected database's
 * ping token and marks matching databases alive with the current time. shutdown() stops the timer,
 * then the thread and the socket.
 */
package vrts.ob.ci.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;

/**
 * Pings hosts via UDP and updates host objects with ping response
 * 
 *
 */
public class UDPPing implements ITimer, Runnable {
	public static final int UDP_PING_PORT = 2148;

	/**
	 * Timer period in milliseconds used by the no-argument constructor: 120 * 1000 = 120000, two
	 * minutes.
	 */
	public static final int DEFAULT_PING_DURATION = 120 * 1000;// 2 Mins

	private static final int HOST_PING_OPCODE = 0x02;

	// Max size of reply should not be more than 4bytes
	private static final int MAX_SIZE_DATA_TO_RECEIVE = 4;

	/**
	 * doPing pings only databases whose connection port equals this value and skips all others.
	 */
	private static int DEFAULT_CONNECTION_PORT = 2148;

	/**
	 * run() creates this on the receive thread, and doPing also uses it to send, so it stays null
	 * until that thread has started running.
	 */
	private DatagramSocket m_socket;

	private int m_port = UDP_PING_PORT;

	private Uint32 m_dataToSend = new Uint32(HOST_PING_OPCODE);

	private CITimer m_timer;

	/**
	 * Built with this as its Runnable, so starting it executes run(); each constructor starts it
	 * once.
	 */
	private Thread m_receiveThread = new Thread(this);

	private static Logger m_logger;

	static {
		// Initialize the logging system for the package
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
				logPref);
	}

	/**
	 * Creates a UDP Ping Thread to do keep alive service for the entire
	 * duration of the application (may be an agent, user interface or any other
	 * server) with a period of 2 minutes
	 */
	public UDPPing() {
		m_receiveThread.start();
		m_timer = new CITimer(DEFAULT_PING_DURATION, this);
		if (m_logger.isLoggable(Level.INFO)) {
			m_logger.log(Level.INFO,"UDP Ping started...");
		}
	}

	/**
	 * Creates a UDP Ping Thread to do keep alive service for the entire
	 * duration of the application (may be an agent, user interface or any other
	 * server) with period as passed by the argument
	 * 
	 * @param frequency
	 */
	public UDPPing(int frequency) {
		m_receiveThread.start();
		// frequency goes to CITimer as its period, in the same unit as DEFAULT_PING_DURATION.
		m_timer = new CITimer(frequency, this);
		if (m_logger.isLoggable(Level.INFO)) {
			m_logger.log(Level.INFO,"UDP Ping started...");
		}
	}

	public void run() {
		DatagramPacket recvpack;
		try {
			m_socket = new DatagramSocket();
			while (true) {
				recvpack = new DatagramPacket(new byte[MAX_SIZE_DATA_TO_RECEIVE],
						MAX_SIZE_DATA_TO_RECEIVE);
				// Blocks with no timeout. The loop ends only through the outer catch, for instance
				// when shutdown() closes the socket and receive() throws.
				m_socket.receive(recvpack);
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"Received a ping response from: "
							+ recvpack.getAddress());
				}
				// The 4-byte buffer is read as a Uint32 and matched against every connected
				// database, so one reply marks several databases alive if they share that token.
				Uint32 response = new Uint32(recvpack.getData());
				try {
					CIDatabaseManager dbManager = (CIDatabaseManager) DatabaseManager.getInstance();
					Vector databases = dbManager.getDatabaseList();
					Database database = null;
					int size = databases.size();
					for (int count = 0; count < size; count++) {
						database = (Database) databases.elementAt(count);
						Uint32 serverPingToken = database.getConnectionObject()
								.getServerCapabilities().getPingToken();
						// Databases with a zero token or no server connection are left untouched.
						if ((serverPingToken.longValue() != 0)
								&& (database.isConnectedToServer() == true)) {
							if (m_logger.isLoggable(Level.FINE)) {
								m_logger.log(Level.FINE,
										"Updating keepalive info for host: "
												+ database.getServerName());
								m_logger.log(Level.FINE,
										"Host ping token: "
												+ serverPingToken);
								m_logger.log(Level.FINE,
										"Server ping response: " + response);
							}
							if (response.equals(serverPingToken)) {
								if (m_logger.isLoggable(Level.FINE)) {
									m_logger.log(Level.FINE,database.getServerName() + " Alive!");
								}
								database.setAlive(true);
								database.setLastPingedTime(System
										.currentTimeMillis());
							}
						}
					}
				} catch (Throwable t) {
					if (m_logger.isLoggable(Level.SEVERE)) {
						m_logger.log(Level.SEVERE,"Error while processing ping response ",t);
						m_logger.log(Level.SEVERE,
								"Ignoring the response and going for next available.");
					}
				}
			}
		} catch (Throwable e) {
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE,"Exception while receiving data",e);
			}
		}
	}

	private void doPing() {
		CIDatabaseManager dbManager = (CIDatabaseManager) DatabaseManager.getInstance();
		Vector databases = dbManager.getDatabaseList();
		Database database = null;
		int size = databases.size();
		if (m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE,"Sending UDP Ping requests to all connected servers.");
		}
		// A failure with one server is logged and the others are still pinged.
		for (int count = 0; count < size; count++) {
			try {
				database = (Database) databases.elementAt(count);
				String serverName = database.getServerName();
				int nIndex;
				// A "host:port" server name keeps only the host part, e.g. "srv1:3000" becomes
				// "srv1", because the datagram always goes to m_port.
				if((nIndex = serverName.indexOf(':')) != -1)
					serverName = serverName.substring(0,nIndex);
				int nPort =database.getConnectionObject().getConnectionPort();
				if(nPort == UDPPing.DEFAULT_CONNECTION_PORT)
				{
				Uint32 serverPingToken = database.getConnectionObject()
						.getServerCapabilities().getPingToken();
				if ((serverPingToken.longValue() != 0)
						&& (database.isConnectedToServer() == true)) {
					if (m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,"Pinging server: " + serverName);
					}
					byte[] dataToSend = m_dataToSend.toByteArray();
					DatagramPacket sendpack = new DatagramPacket(dataToSend,
							dataToSend.length, InetAddress
							.getByName(serverName), m_port);
					m_socket.send(sendpack);
				}
			}
			} catch (Throwable e) {
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,"Exception while doing UDP ping",e);
				}
			}
		}
	}

	public void notifyTimerTick() {
		if (m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE,"Doing ping...");
		}
		doPing();
	}

	public void shutdown() {
		try {
			// Stops the timer before closing the socket that doPing sends on; every Throwable is
			// swallowed, so shutdown never throws.
			m_timer.kill();
			if (m_receiveThread != null) {
				m_receiveThread.interrupt();
				m_receiveThread = null;
			}
			// Closing the socket makes the blocked receive() in run() throw, which ends the
			// thread.
			if (m_socket != null)
				m_socket.close();
		} catch (Throwable t) {
		}
	}
}
