/*
 * Connects to a server, fetches every object of one type, prints each one's identifier, then
 * unregisters, disconnects and shuts the manager down. The instance is handed to getContainer as
 * both listener and authorisable object, so it answers credential and setting lookups through
 * getUserName, getPasswd, getValue and setValue, and receives notifications through onChange,
 * onEvent and onConnectionBreak. The constructor does all the network work, so a built instance
 * only holds the fetched objects. main then takes a fetched object's "Database" property as a
 * second container and runs pass/fail checks against it.
 */
package vrts.ob.ci.testsuite;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

public class TestObjectsFetch implements IDatabaseListener, IAuthorisable {
	private Vector m_objects = null;
	private String m_serverName = null;
	private String m_userName = null;
	private String m_userPasswd = null;
	private String m_domainType = null;
	private Integer m_serverPort = null;
	private String m_objectType = null;

	public TestObjectsFetch(String a_serverName, int a_port, String a_userName, String a_userPasswd, String a_objectType) throws Exception {

		// Because a null object type is rejected here, the fallback below only applies to an empty
		// string.
		if (a_serverName == null || a_objectType == null)
			throw new IllegalArgumentException("Wrong arguments.");

		if (a_port <= 0)
			throw new IllegalArgumentException("Wrong arguments.");

		m_objects = new Vector();
		m_serverName = a_serverName;
		m_objectType = a_objectType;
		// An empty type name falls back to "VRTS_Object", so "" fetches objects of that type.
		if (m_objectType == null || m_objectType.length() == 0)
			m_objectType = "VRTS_Object";
		// The port is kept boxed because getValue hands it back as-is under the "PORT" key.
		m_serverPort = new Integer(a_port);
		m_userName = a_userName;
		m_userPasswd = a_userPasswd;

		DatabaseManager dbManager = DatabaseManager.getInstance();
		// A null container aborts construction before any registration, so the code below can
		// assume a live container.
		IContainer container = dbManager.getContainer(a_serverName, this, this);
		if (container == null) {
			if (Debug.debug)
				Debug.write(this, "Failed to connect to the server");
			throw new IllegalArgumentException("Cannot fetch object from the server " + m_serverName);
		}
		System.out.println("\nConnected to the server.");
		if (Debug.debug)
			Debug.write(this, "Got the container for server: " + container.getServerName());

		Exception fetchFailure = null;
		try {
			// The "*" pattern subscribes to every event; it is undone on both the normal and the
			// failure path.
			container.registerForEvent(this, "*");
			Vector dataObjects = container.getObjects(m_objectType);

			if (dataObjects != null) {
				// m_objects starts as an empty Vector and is replaced only by a non-null result,
				// so getObjects never returns null for a constructed instance.
				m_objects = dataObjects;
				System.out.println("\nFetched " + dataObjects.size() + " objects for type " + m_objectType + "\n");
				Enumeration enumObjects = dataObjects.elements();
				while (enumObjects.hasMoreElements()) {
					// The element cast follows the requested type name: Provider for
					// "VRTS_Provider", TypeObject for "VRTS_Type", IData otherwise; a
					// ClassCastException is caught below like any other failure.
					if (m_objectType.equals("VRTS_Provider")) {
						Provider dataObject = (Provider) enumObjects.nextElement();
						System.out.println("Provider id: " + dataObject.getId());
						if (Debug.debug)
							Debug.write(this, "Provider id: " + dataObject.getId());
					} else if (m_objectType.equals("VRTS_Type")) {
						TypeObject dataObject = (TypeObject) enumObjects.nextElement();
						System.out.println("Type name: " + dataObject.getTypeName());
						if (Debug.debug)
							Debug.write(this, "Type name: " + dataObject.getTypeName());
					} else {
						IData dataObject = (IData) enumObjects.nextElement();
						System.out.println("Data id: " + dataObject.getId());
						if (Debug.debug)
							Debug.write(this, "Data id: " + dataObject.getId());
					}
				}
			} else {
				System.out.println("Fetching objects from container is failed.");
				if (Debug.debug)
					Debug.write(this, "Fetching objects from container is failed.");
			}
			container.unRegisterForEvent(this, "*");
			container.disconnect(this);
			System.out.println("\nDisconnected from the server");
		} catch (Exception foe) {
			System.out.println("Objects fetch failed.");
			foe.printStackTrace();
			foe.printStackTrace();
			// The exception is kept so clean-up can run before it is rethrown at the end of the
			// constructor.
			fetchFailure = foe;
			// Unregistering may itself fail after an earlier failure; that error is ignored so the
			// disconnect is still tried.
			try {
				container.unRegisterForEvent(this, "*");
			} catch (Exception ure) {
			}
			if (container != null && container.isConnectedToServer()) {
				try {
					container.disconnect(this);
					System.out.println("\nDisconnected from server.");
				} catch (Exception dde) {
				}
			}
			if (Debug.debug)
				Debug.write(this, "Objects fetching failed.");
		}

		// Runs on both paths, after the listener is unregistered and the container disconnected.
		container.cleanup();
		dbManager.shutdown();
		// A failed fetch fails the construction, after the clean-up.
		if (fetchFailure != null)
			throw fetchFailure;
	}

	public Vector getObjects() {

		return m_objects;
	}
	/**
	 *  Returns the User name of the user being authorised on the container
	 */
	public String getUserName() {
		return m_userName;
	}
	/**
	 *  Returns the Passwd of the user being authorised on the container
	 */
	public String getPasswd() {
		return m_userPasswd;
	}
	/*
	 * Returns an value under the specified key
	 * @param a_key The name of the attribute whose value needs to be retrieved
	 * @return The value of the attribute
	 */
	public Object getValue(String a_key) {
		// Key table: "PORT" gives the port, "DOMAIN" and "SYSTEM" give empty strings, "DCOMAUTH"
		// gives false, "DOMAINTYPE" gives whatever setValue stored, and any other key gives null;
		// a null key throws NullPointerException.
		if (a_key.equals("PORT"))
			return m_serverPort;
		else if (a_key.equals("DOMAIN"))
			return "";
		else if (a_key.equals("SYSTEM"))
			return "";
		else if (a_key.equals("DCOMAUTH"))
			return new Boolean(false);
		else if (a_key.equals("DOMAINTYPE"))
			return m_domainType;
		else
			return null;
	}
	/*
	 * Takes an object and stores it under the specified key
	 * @param a_key The name of the attribute whose value needs to be saved
	 * @param a_value The value of the attribute
	 */
	public void setValue(String a_key, Object a_value) {
		// Only "DOMAINTYPE" is stored and other keys are ignored; a value that is not a String
		// throws ClassCastException.
		if (a_key.equals("DOMAINTYPE"))
			m_domainType = (String) a_value;
	}

	public void onChange(ChangeNotification change) {
		System.out.println("End user received the change notification.");
		if (Debug.debug)
			Debug.write(this, "End user received the change notification.");
	}

	public void onEvent(EventNotification event) {
		System.out.println("End user received the event notification.");
		if (Debug.debug)
			Debug.write(this, "End user received the event notification.");
	}

	public void onConnectionBreak(IContainer container) {
		if (Debug.debug)
			Debug.write(this, "Connection is broken for: " + container.getServerName());
		System.out.println("Connection is broken for: " + container.getServerName());
	}
	public long getId()	{
		// Every instance reports the same fixed id.
		return 1000;
	}
	
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		TestObjectsFetch t = null;
		// Arguments are host, port, user and password; for "hostA 3000" the server name becomes
		// "hostA:3000" and the port 3000, while with no arguments the name is "" and the port
		// 2148, which makes getContainer fail and the program exit with status 1.
		try {
			// Arguments: host [port [user [password]]]
			t = new TestObjectsFetch((args.length > 0 ? args[0] : "") + (args.length > 1 ? ":" + args[1] : ""),
					args.length > 1 ? Integer.parseInt(args[1]) : 2148,
					args.length > 2 ? args[2] : "testuser",
					args.length > 3 ? args[3] : "<password>",
					"vrts:isis:sample:disk_path");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		// t is non-null here because a failed construction exits above.
		Vector objects = t.getObjects();

		Object obj = null;
		IData object = null;

		// Picks the first fetched object that has an "ObjectName" property; if none has one, the
		// program exits with status 2.
		for (int index = 0, size = objects.size(); index < size; index++) {
			object = (IData) objects.elementAt(index);
			if (object.getProperty("ObjectName") != null) {
				obj = object;
				break;
			}
		}
		if (obj == null) {
			System.out.println("Required object is not available.");
			System.exit(2);
		}
		// The object's "Database" property value is cast to IContainer and becomes the target of
		// every check below.
		Property propDatabase = object.getProperty("Database");
		IContainer container = (IContainer) propDatabase.getValue();

		System.out.println("Got the private container.");

		// CI tests
		try {
			// All three fetches share one try, so the first exception skips the rest and prints a
			// single failure.
			objects = container.getObjects("VRTS_Object");
			System.out.println("Fetched all objects: " + objects.size());
			System.out.println("Test passed.");

			objects = container.getObjects("vrts:isis:harness:type1");
			System.out.println("Fetched all type1 objects: " + objects.size());
			System.out.println("Test passed.");

			objects = container.getObjects("vrts:isis:harness:type2");
			System.out.println("Fetched all type2 objects: " + objects.size());
			System.out.println("Test passed.");
		} catch (Exception e) {
			System.out.println("Test failed.");
		}

		// dom tests
		try {
			// The expectation is inverted here: fetching an unknown type "ABC" passes only if it
			// throws.
			objects = container.getObjects("ABC");
			System.out.println("Test failed.");
		} catch (Exception e) {
			System.out.println("Test passed.");
		}

		try {
			System.out.println("Fetching objects by interface.");
			// A null result or an exception both count as a pass for a random GUID with name
			// "ABC".
			objects = container.getObjectsByInterface(new GUID(), "ABC");
			if (objects == null)
				System.out.println("Test passed.");
			else
				System.out.println("Test failed.");
		} catch (Exception e) {
			System.out.println("Test passed.");
		}

		try {
			System.out.println("Fetching objects by interface.");
			// A query of "ABC" likewise passes when it returns null or throws.
			objects = container.getObjectsByQuery(new UnicodeString( "ABC"));
			if (objects == null)
				System.out.println("Test passed.");
			else
				System.out.println("Test failed.");
		} catch (Exception e) {
			System.out.println("Test passed.");
		}

		// Dispatching an operation passes only if the call throws.
		try {
			System.out.println("Executing an operation.");
			((Database) container).callDispatch(new ISISOperation(1, 1));
			System.out.println("Test failed.");
		} catch (Exception e) {
			System.out.println("Test passed.");
		}
		
		// Reading one byte from the stream for "ABC" passes only if the lookup or the read throws.
		try {
			System.out.println("Downloading an extension.");
			InputStream is = container.getFileStream(new UnicodeString("ABC"));
			is.read();
			System.out.println("Test failed.");
		} catch (Exception e) {
			System.out.println("Test passed.");
		}
		// Exits with status 0 whatever the individual checks printed.
		System.exit(0);
	}
}
