package vrts.ob.ci.testsuite;

import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

/**
 * Test client whose constructor does the whole run: connect, run one query, print each fetched id,
 * then disconnect. The object also serves as the container's listener and as the source of its
 * credentials and connection values.
 */
public class TestObjectsFetchByQuery implements 
	IDatabaseListener, IAuthorisable
{

    //
    // Instance variables
    //
    private String          m_serverName;
    private Integer         m_serverPort;
    private String          m_userName;
    private String          m_userPasswd;
    private String          m_domainType;
    private String          m_query;

    /**
     * Main constructor
     *
     * It gets the container for server <code>serverName</code>,
     * call <code>getObjectsByQuery</code> API on the container for
     * query <code>query</code>. After the objects are fetched,
     * it prints their ids to standard output, and also logs
     * the details to the console/file.
     *
     * @param serverName		Name of the server from
     *					where to fetch the
     *					objects.
     * @param serverPort		Port on which to connect
     *					with the server.
     * @param userName			Name of the user
     * @param userPasswd		Password of the user
     * @param query			Query to fetch objects.
     *
     * @exception Exception
     */
    public TestObjectsFetchByQuery
    (
        String          serverName,
        int             serverPort,
        String          userName,
        String          userPasswd,
        String          query
    )
	throws Exception
    {
        // User name and password may be null; only the server name, query and a positive port are
        // required.
        if ((serverName == null) ||
            (query == null) ||
            (serverPort <= 0))
        {
            throw (new IllegalArgumentException("Wrong arguments."));
        }

        //-------------------------------------------------
        // Initialise the variables with passed arguments
        //-------------------------------------------------
        m_serverName = serverName;
        m_query = query;
        // An empty query string falls back to selecting every VRTS_Object.
        if ((m_query == null) || (m_query.length() == 0))
        {
            m_query = "SELECT * FROM VRTS_Object";
        }
        // Boxed once here because getValue hands the port back as an Object for the PORT key.
        m_serverPort = new Integer(serverPort);
        m_userName = userName;
        m_userPasswd = userPasswd;

        //-------------------
        // Get the container
        //-------------------
        DatabaseManager     dbManager = DatabaseManager.getInstance();
        // This object is passed twice. The credential and port fields are assigned above so they
        // already hold values during this call.
        IContainer          container = dbManager.getContainer(serverName, this, this);
        // A missing container throws outside the try below, so no disconnect is attempted.
        if (container == null)
        {
            if (Debug.debug)
            {
                Debug.write
                (
                    this,
		    "Failed to connect to the server"
                );
            }
            throw (new IllegalArgumentException(
        	"Cannot fetch object from the server " + m_serverName));
        }
	System.out.println("\nConnected to the server.");

        if (Debug.debug)
        {
            Debug.write
            	(
            	    this,
		    "Got the container for server: " + 
		    container.getServerName()
            	);
        }

        // Any exception from here on is printed and swallowed, so the constructor returns normally
        // after a failed query.
        try
        {
            //-------------------------------
            // Try to fetch the objects
            //-------------------------------
            Vector          dataObjects = container.getObjectsByQuery(new UnicodeString(m_query));

            // A null result counts as a failure. An empty Vector still takes this branch and
            // prints "Fetched 0 objects".
            if (dataObjects != null)
            {
		System.out.println("\nFetched " + dataObjects.size() +
				" objects for query " +
				m_query + "\n");
                Enumeration     enumObjects = dataObjects.elements();
                while (enumObjects.hasMoreElements())
                {
                    // Every element must be an IData. Any other element throws ClassCastException,
                    // which the catch below handles.
                    IData       dataObject = (IData)enumObjects.nextElement();
                    System.out.println("Data id: " + dataObject.getId());

                    if (Debug.debug)
                    {
                        Debug.write
                        (
                            this,
    			    "Data id: " + dataObject.getId()
                        );
                    }
                }
            }
            else
            {
                System.out.println("Fetching objects from container is failed.");

                if (Debug.debug)
                {
                    Debug.write
    		    (
    		        this,
    			"Fetching objects from container is failed."
                    );
    		}
            }

	    //---------------------
	    // disconnect from the container
	    //---------------------
	    container.disconnect(this);
	    System.out.println("\nDisconnected from the server");
        }
        catch (Exception foe)
        {
    	    //-------------------
    	    // disconnect from the container
    	    //-------------------
    	    System.out.println("Objects fetch failed.");

    	    if (container != null)
    	    {
    		// Disconnect only while still connected. An error from the disconnect itself is
    		// ignored so the original stack trace is still printed.
    		if (container.isConnectedToServer() == true)
    		{
    		    try
    		    {
    			container.disconnect(this);
    			System.out.println("\nDisconnected from server.");
    		    }
    		    catch (Exception dde) {}
    		}
    	    }

    	    foe.printStackTrace();

            if (Debug.debug)
            {
                Debug.write
		(
		    this,
		    "Objects fetching failed."
		);
    	    }
        }
    }

    /**
     * <code>getUserName</code> method.
     *
     * @return   the <code>String</code> representing the name
     *		 of the user.
     */
    public String getUserName()
    {
    	return m_userName;
    }

    /**
     * <code>getPasswd</code> method.
     *
     * @return   the <code>String</code> representing the
     *		 password of the user.
     */
    public String getPasswd()
    {
	return m_userPasswd;
    }

    /**
     * <code>getValue</code> method.
     *
     * @param key the String
     * @return   the Object
     */
    public Object getValue(String key)
    {
	// A null key throws NullPointerException. Unknown keys return null.
	if (key.equals("PORT") == true)
	{
	    return m_serverPort;
	}
	else if (key.equals("DOMAIN") == true)
	{
	    // DOMAIN and SYSTEM always answer an empty string rather than null.
	    return "";
	}
	else if (key.equals("SYSTEM") == true)
	{
	    return "";
	}
	else if (key.equals("DOMAINTYPE") == true)
	{
	    return m_domainType;
	}

	return null;
    }

    /**
     * <code>setValue</code> method.
     *
     * @param key the String
     * @param value the Object
     */
    public void setValue(String key, Object value)
    {
	// Only DOMAINTYPE is stored and other keys are ignored. A non-String value throws
	// ClassCastException; null is accepted.
	if (key.equals("DOMAINTYPE") == true)
	{
	    m_domainType = (String)value;
	}
    }

    /**
     * Called when any change occures on any of the objects inside
     * the container for which the end user has registered for
     * changes.
     *
     * @param cn	An instance of ChangeNotification containing
     *			the details of the changes that happened.
     */
    public void onChange(ChangeNotification cn)
    {
        //-------------------------------------
        // Dump a message to the console.
        //-------------------------------------
	System.out.println("End user received the change notification.");

	if (Debug.debug)
	{
	    Debug.write(
	    	this,
	    	"End user received the change notification.");
	}
    }

    /**
     * Called when any of the events occured for the objects
     * inside the container which the end user has registered for.
     *
     * @param en	An instance of EventNotification containing
     *			the details of the changes that happened.
     */
    public void onEvent(EventNotification en)
    {
        //-------------------------------------
        // Dump a message to the console.
        //-------------------------------------
	System.out.println("End user received the event notification.");

	if (Debug.debug)
	{
	    Debug.write(
		this,
		"End user received the event notification.");
	}
    }

    /**
     * This method will be called whenever the corresponding
     * connection of the container breaks down.
     *
     * @param container		Instance of IContainer pointing
     *				to the container for which the
     *				connection broke down.
     */
    public void onConnectionBreak(IContainer container)
    {
        //-------------------------------------
        // Dump a message to the console.
        //-------------------------------------
	if (Debug.debug)
	{
	    // The container argument is dereferenced, so it must not be null.
	    Debug.write(
	    		this, 
	    		"Connection is broken for: " + 
	    		container.getServerName());
	}

	System.out.println("Connection is broken for: " +
	    container.getServerName());
    }

    /**
     * Returns the fixed id of this listener.
     *
     * @return			The id of this instance.
     */
    public long getId()
    {
	return 1000;
    }
}
