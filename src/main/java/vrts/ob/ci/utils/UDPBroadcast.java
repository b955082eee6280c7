package vrts.ob.ci.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.ITimer;

/**
 * Broadcasts host discovery packets via UDP and collects the response
 * from hosts
 * 
 *
 */
public class UDPBroadcast implements ITimer {
	public static final int UDP_BROADCAST_PORT = 2148;

	public static final int RECEIVE_TIMEOUT = 10000;// 10 Secs

	private static final int HOST_DISCOVERY_OPCODE = 0x01;

	private static final int MAX_SIZE_DATA_TO_RECEIVE = 3 * 1024;

	private static final int MINIMUM_HOSTS = 10;

	private DatagramSocket m_socket;

	private int m_timeOut;

	private int m_port;

	private Uint32 m_dataToSend;

	private Thread m_thread;

	private static Logger m_logger;

	static {
		// Initialize the logging system for the package
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
				logPref);
	}

	public UDPBroadcast() {
		m_timeOut = RECEIVE_TIMEOUT;
		m_port = UDP_BROADCAST_PORT;
		m_dataToSend = new Uint32(HOST_DISCOVERY_OPCODE);
	}

	public UDPBroadcast(int port, int timeOut) {
		m_port = port;
		m_timeOut = timeOut;
		// Timeouts under 10 s are raised to 10 s, and non-positive ports fall back to 2148.
		if (m_timeOut < RECEIVE_TIMEOUT) {
			m_timeOut = RECEIVE_TIMEOUT;
		}
		if (m_port <= 0)
			m_port = UDP_BROADCAST_PORT;
		m_dataToSend = new Uint32(HOST_DISCOVERY_OPCODE);
	}

	/**
	 * Unlike the constructor, this does not raise small values. A value of 0 makes each receive
	 * wait until shutdown() closes the socket.
	 */
	public void setTimeOut(int timeOut) {
		m_timeOut = timeOut;
	}

	/**
	 * Sends one discovery datagram to the broadcast address (system property
	 * "vrts.ob.ci.broadcast.address", by default the limited broadcast address) and collects replies until the
	 * timeout budget is spent. Returns the distinct hosts parsed from them: empty if nothing valid
	 * arrives or the send fails, never null.
	 */
	public Vector sendBroadcastAndDetectHosts() {
		Vector hosts = new Vector(MINIMUM_HOSTS);
		Vector receivedData = new Vector(MINIMUM_HOSTS);
		DatagramPacket recvpack;
		DatagramPacket sendpack;
		m_thread = Thread.currentThread();
		try {
			m_socket = new DatagramSocket();
			byte[] dataToSend = m_dataToSend.toByteArray();
			sendpack = new DatagramPacket(dataToSend, dataToSend.length,
					InetAddress.getByName(System.getProperty("vrts.ob.ci.broadcast.address", "255.255.255.255")), m_port);

			m_socket.send(sendpack);
			long currentTime;
			long timeAfterReceive;
			// Each receive waits only for the time left. With 10000 ms and a reply after 3000 ms,
			// the next receive waits 7000 ms.
			int runTime = m_timeOut;
			while (true) {
				currentTime = System.currentTimeMillis();
				recvpack = new DatagramPacket(new byte[MAX_SIZE_DATA_TO_RECEIVE],
						MAX_SIZE_DATA_TO_RECEIVE);
				m_socket.setSoTimeout(runTime);
				// When the budget runs out this throws SocketTimeoutException, an IOException,
				// which is the usual way out of the loop. Replies gathered so far are still parsed
				// below.
				m_socket.receive(recvpack);
				timeAfterReceive = System.currentTimeMillis();
				receivedData.add(recvpack);
				// A timeout of 0 goes on receiving until shutdown() closes the socket. Otherwise
				// breaking here keeps runTime above zero, as setSoTimeout(0) would mean waiting
				// without any limit.
				if (runTime == 0) {
					continue;
				}
				if ((timeAfterReceive - currentTime) >= runTime) {
					break;
				}
				runTime = (int) (runTime - (timeAfterReceive - currentTime));
			}

			m_socket.close();
			m_socket = null;
		} catch (UnknownHostException uhe) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,
						"Unknown host excpetion while doing udp host discovery",
						uhe);
			}
		} catch (SocketException se) {
			// Ignore the socket close exception here!
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,
						"Socket excpetion while doing udp host discovery",
						se);
			}
		} catch (IOException ioe) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,
						"IO excpetion while doing udp host discovery",
						ioe);
			}
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,
						"Exception while doing udp host discovery",
						e);
			}
		}
		// Closes the socket when an exception skipped the close inside the try block. After a
		// normal run m_socket is already null.
		if (m_socket != null) {
			m_socket.close();
		}
		m_thread = null;

		// Process received udp host discovery responses from the
		// servers here
		int hostsLength = receivedData.size();
		for (int hostsCount =0; hostsCount<hostsLength; hostsCount++) {
			recvpack = (DatagramPacket) receivedData.elementAt(hostsCount);
			try {
				byte[] recvData = recvpack.getData();
				ByteArrayInputStream bais = new ByteArrayInputStream(recvData);
				DOMInputStream dis = DOMStreamFactory
						.getDefaultDOMInputStream(bais);
				// The whole 3 KB buffer is handed to the stream, not just getLength() bytes, so
				// the reply is followed by unused buffer bytes.
				dis.fillBuffer(recvData.length);
				// The response is a propset, parse it to get the
				// property set.
				PropertySet hostPropSet = new PropertySet();
				hostPropSet.fromInputStream(dis);
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,
							"Broadcast response is received from: "
									+ recvpack.getAddress());
				}
				Host host = new Host();
				host.unmarshall(hostPropSet);
				// Duplicate replies are dropped as decided by Host.equals.
				if (!hosts.contains(host)) {
					hosts.addElement(host);
				}
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE, "Host object un-marshalled.");
				}
			} catch (Error err) {
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,
							"Error while un-marshalling propset for host ",
							err);
					m_logger.log(Level.SEVERE,
							"Server: " + recvpack.getAddress()
							+ " sent wrong data as a broadcast request.");
					m_logger.log(Level.SEVERE,
							"Ignoring the response and going for next available.");
				}
			} catch (Exception e) {
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,
							"Excpetion while un-marshalling propset for host ",
							e);
					m_logger.log(Level.SEVERE,
							"Server: " + recvpack.getAddress()
							+ " sent wrong data as a broadcast request.");
					m_logger.log(Level.SEVERE,
							"Ignoring the response and going for next available.");
				}
			}
		}
		return hosts;
	}

	public void notifyTimerTick() {
	}

	/**
	 * Closing the socket makes a blocked receive throw SocketException. The replies already
	 * collected are still returned.
	 */
	public void shutdown() {
		if (m_thread != null) {
			m_thread.interrupt();
			m_thread = null;
		}
		if (m_socket != null) {
			m_socket.close();
		}
	}
}
