package vrts.ob.ci.dom.notify;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Tree of event tokens. A node's listeners are those registered for the token path from the root
 * to that node. Lookups collect listeners from every node that matches along each path.
 */
public class EventTreeModel 
{

	/**
	 * the token used to delimit two events
	 */
	public static final String TOKEN_STRING = ".";
	public static final String WILDCHAR_STRING = "*";
	/**
	 * One-based position of the object type token. In "event.vrts.dom.object.X.y" it is "X".
	 * eventMatch counts from 1, and fillAllListeners tests l_index + 1, so both mean the fifth
	 * token.
	 */
	private static final int OBJECT_TYPE_TOKEN_POSITION = 5;

	private EventNode   m_root;
	private static Logger m_logger = null;
	private Database	m_parent	= null;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance( );
		m_logger = VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils",logPref);
	}

	/**
	 * This method takes a event origin string and an interest pattern string and
	 * returns a boolean as to whether the event matches the pattern.
	 * @return TRUE if the event matches the pattern
	 */
    public static boolean eventMatch(IContainer l_parent, String event, String interestPattern) {
		boolean isMatched = false;	// = FALSE, by default

		// A null argument never matches, even when event and pattern are the same string.
		if ((l_parent == null) || (event == null) || (interestPattern == null))
			return isMatched;

		if (event.equals( interestPattern)) {
			isMatched = true;
		} else {

            EventStringTokenizer theEventTokens = new EventStringTokenizer(event, EventTreeModel.TOKEN_STRING);
			int numberOfEventTokens = theEventTokens.countTokens();

			EventStringTokenizer thePatternTokens = new EventStringTokenizer(interestPattern, EventTreeModel.TOKEN_STRING);
			// A pattern with more tokens than the event never matches. Only pattern tokens are
			// compared, so a shorter pattern matches as a prefix: "a.b" matches "a.b.c".
			if (theEventTokens.countTokens() >= thePatternTokens.countTokens()) {
				boolean isDOMNotification = false;
				if (event.startsWith( "event.vrts.dom.object")) {
					isDOMNotification = true;
				}
				isMatched = true;
				int theCurrentEventTokenCount = 1;
				while (thePatternTokens.hasMoreElements()) {
					String thePatternToken = thePatternTokens.nextToken();
					String theEventToken = theEventTokens.nextToken();
					// "*" stands for exactly one token, at any position.
					if ( thePatternToken.equals( EventTreeModel.WILDCHAR_STRING) ||
							thePatternToken.equals( theEventToken)) { // equal
							// so, continue with the next token in the string
						theCurrentEventTokenCount++;
						continue;
					}
					// the object type token matches if it is a sub type of the pattern token
					if ((theCurrentEventTokenCount == OBJECT_TYPE_TOKEN_POSITION) &&
						isDOMNotification) {
						// For DOM notifications the parent must be a Database. Any other
						// IContainer throws ClassCastException here.
						Database db = (Database) l_parent;
						if (db.typeIsA( theEventToken, thePatternToken)) {
							theCurrentEventTokenCount++;
							continue;
						}
					}
					// the last token of a DOM notification is compared case-insensitively
					if ((theCurrentEventTokenCount == numberOfEventTokens) &&
						isDOMNotification &&
						thePatternToken.equalsIgnoreCase( theEventToken)) {
						// This is reached only when the pattern has as many tokens as the event,
						// because the loop stops after the last pattern token. The counter need
						// not advance since no token follows.
						continue;
					}

					// Any other mismatch fails the whole match.
					isMatched = false;
					break;
				}	// end-of-while-loop
			}	// end-of-if
		}

		return isMatched;
	}

	/**
	 * This method takes a event and returns an array of Strings which are the
	 * tokens in the event.
     */
    public static String[] eventTokenize(String event)
    {
        String[] theEventTokens = null;

        if (event == null)
            return theEventTokens;
        
        EventStringTokenizer tk = new
            EventStringTokenizer(event, EventTreeModel.TOKEN_STRING);
        theEventTokens = new String[tk.countTokens()]; // specify the size
        
        int count = 0;
        while (tk.hasMoreTokens()) {
            theEventTokens[count++] = tk.nextToken();
        }

        return theEventTokens;
    }

    /**
     * The root token "ci" is never compared. The first event token is matched against the root's
     * children.
     */
    public EventTreeModel(Database l_parent)
    {
		this.m_parent	= l_parent;
        m_root = new EventNode("ci");
    }
    /**
	 * This method takes a event string and adds the listener and uses it to
	 * determine and construct the path for this event to the root of the
	 * tree which has all the listeners
	 */
	public void registerListenerFor( String event, IDatabaseListener listener) {		
        EventStringTokenizer theEventTokens = new EventStringTokenizer(event, EventTreeModel.TOKEN_STRING);
        EventNode currentNode = m_root;
        EventNode childNode = null;
        while (theEventTokens.hasMoreTokens()) {
            String nextToken = theEventTokens.nextToken();
            /*
             * Must stop here.
			 * in case we are processing the wild character for the last token
			 * the subscription is made at the node with the
			 * event token one step back.
			 * Say we are inserting CI.*, then CI.* gets mapped to
			 * a single node with the wild card char "*".
			 * This results in faster insert and retrievals.
             */
            if ((!theEventTokens.hasMoreTokens()) && (nextToken.equals(EventTreeModel.WILDCHAR_STRING)))
				break;
			
            // Existing nodes are reused, so registrations sharing a prefix share one path.
            childNode = currentNode.getChildNode(nextToken);
			if (childNode == null) {
				childNode = new EventNode(nextToken);
				currentNode.addChildNode(childNode);
            }
			currentNode = childNode;
        }
        currentNode.addListener(listener);
		if (m_logger.isLoggable(Level.INFO)) {
			m_logger.log(Level.INFO, listener + " registered for " + event);
		}
    }
	
	/**
	 * This method takes a event string and removes the listener and uses it to
	 * determine and construct the path for this event to the root of the tree
	 * which has all the listeners
	 *
	 */
	public void unregisterListenerFor( String event, IDatabaseListener listener) {
		
				
		EventStringTokenizer theEventTokens = new EventStringTokenizer(event, EventTreeModel.TOKEN_STRING);
		EventNode currentNode = m_root;
		EventNode childNode = null;
		
		// Must follow the same trailing "*" rule as registerListenerFor, or "CI.*" would look for
		// a node it was never stored at.
		while (theEventTokens.hasMoreTokens()) {
			String nextToken = theEventTokens.nextToken();

            /*
             * Must stop here.
			 * in case we are processing the wild character for the last token
			 * the subscription is made at the node with the
			 * event token one step back.
			 * Say we are deleting the entry CI.*, then CI.* gets mapped to
			 * a single node with the wild card char "*".
			 * This results in faster inserts and retrievals
			 */
            if ((!theEventTokens.hasMoreTokens()) && (nextToken.equals(EventTreeModel.WILDCHAR_STRING)))
				break;
			
            childNode = currentNode.getChildNode(nextToken);
            
            if (childNode == null) {
                // An unknown path returns silently without logging. Nodes along a found path are
                // left in place, even if they end up with no listeners.
                return;
            }
			currentNode = childNode;
		}
		
		currentNode.removeListener(listener);
		if (m_logger.isLoggable(Level.INFO)) {
			m_logger.log( Level.INFO, listener + " un-registered for " + event);
		}
    }

	/**
	 * This method takes a event pattern and returns all the listeners for the
	 * event.
	 * @param eventString - the event string to match the listeners against
	 * @return Vector - a vector of all listeners for a event.
     */
    public  Vector getListenersFor( String eventString) {
        Vector outListeners = new Vector();
        fillListenerVectorFor(eventString, outListeners);
        return outListeners;
    }

    /**
     * Listeners from deeper matching nodes come first. Root listeners, registered with a bare "*",
     * are added last and hear every event.
     */
    public void fillListenerVectorFor( String eventString, Vector outListeners) {
        EventStringTokenizer theEventTokens = new EventStringTokenizer(eventString, EventTreeModel.TOKEN_STRING);
        String[] allEventTokens = new String[theEventTokens.countTokens()];
        int count = 0;
        while (theEventTokens.hasMoreTokens())
        {
                allEventTokens[count++] = theEventTokens.nextToken();
        }
        
        this.fillAllListeners( allEventTokens, 0, m_root, outListeners);
        m_root.fillListeners(outListeners);
    }
  
	/**
	 * 
	 * sanity check of the object type token
	 * 
	 * @param 	l_objectType, a token as an object type from the received
	 * 			notification event
	 *			l_superType, an object pattern type token specified by user
	 * @return 	if l_objectType is a sub type of l_superType 
	 * 
	 */
	private boolean isSuperTypeToken(String l_objectType, String l_superType) {

		boolean isSuperType = false;
		
		isSuperType = m_parent.typeIsA(  l_objectType, l_superType);

		if (isSuperType == true) {
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log( Level.FINE, 
							"typeIsA succeeded for type " + l_objectType +
							" against its super type " + l_superType + "."); 

			}
		} else {
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log( Level.FINE, 
							"typeIsA failed for type " + l_objectType +
							" against its super type " + l_superType + "."); 
			}
		}

		return isSuperType;
	}

	/**
	 * Recursive routine to collect all listeners matching event-pattern for 
	 * each recursion.
	 * 
	 * @param 	l_allEventTokens is the array of strings which form the event
	 * 			l_index is the current event token to be processed
	 			l_node is the current event node
	 			l_allListeners Vector that receives the listeners matching the pattern 
	 */
	private void fillAllListeners( String[] l_allEventTokens,
							int l_index,
							EventNode l_node,
							Vector l_allListeners) {
		Vector childNodes = l_node.getChildNodes();
		
		// Check for no children
		if ((l_index == l_allEventTokens.length)|| childNodes.isEmpty()) {
			l_node.fillListeners(l_allListeners);
			return;
		}

		String eventToken = l_allEventTokens[l_index];

		Enumeration enumChildNodes = childNodes.elements();
		while (enumChildNodes.hasMoreElements())
		{
			EventNode childNode = (EventNode) enumChildNodes.nextElement();
			
			// Unlike eventMatch, the subtype test at the object type position applies to every
			// event, not only those with the DOM prefix. It calls typeIsA for each child that
			// fails the first two checks.
			if ((childNode.getEventToken().equals(EventTreeModel.WILDCHAR_STRING)) ||
				(childNode.getEventToken().equals(eventToken)) ||
				(((l_index + 1) == OBJECT_TYPE_TOKEN_POSITION) && 
					(isSuperTypeToken( l_allEventTokens[l_index] , 
									childNode.getEventToken()))
				)
				)
			{
				this.fillAllListeners(l_allEventTokens, l_index + 1, 
					childNode, l_allListeners);
				childNode.fillListeners(l_allListeners);
			}
		}

	}
	/**
	 * Recursive routine to collect all listeners matching event-pattern for 
	 * each recursion.
	 * 
	 * @param 	l_allEventTokens is the array of strings which form the event
	 * 			l_index is the current event token to be processed
	 			l_node is the current event node
	 * @return	l_allListeners Vector of listeners matching the pattern 
	 */
	private Vector getAllListeners( String[] l_allEventTokens,
							int l_index,
							EventNode l_node) {

		Vector l_allListeners = new Vector();
		Vector childNodes = l_node.getChildNodes();
		
		// Check for no children
		if ((l_index == l_allEventTokens.length)|| childNodes.isEmpty())
			return l_node.getListeners();

		String eventToken = l_allEventTokens[l_index];

		Enumeration enumChildNodes = childNodes.elements();
		while (enumChildNodes.hasMoreElements())
		{
			EventNode childNode = (EventNode) enumChildNodes.nextElement();
			
			if ((childNode.getEventToken().equals(EventTreeModel.WILDCHAR_STRING)) ||
				(childNode.getEventToken().equals(eventToken)) ||
				(((l_index + 1) == OBJECT_TYPE_TOKEN_POSITION) && 
					(isSuperTypeToken( l_allEventTokens[l_index] , 
									childNode.getEventToken()))
				)
				)
			{
				Vector listeners = getAllListeners(l_allEventTokens, l_index + 1, 
					childNode);

				Vector childListeners = childNode.getListeners();

				// add non-redundant listeners to the vector
				Enumeration e = listeners.elements();
				while( e.hasMoreElements()) {
					IDatabaseListener listener = (IDatabaseListener)e.nextElement();
					if( !l_allListeners.contains( listener)) {
						l_allListeners.addElement( listener);
					}
				}
				e = childListeners.elements();
				while( e.hasMoreElements()) {
					IDatabaseListener listener = (IDatabaseListener)e.nextElement();
					if( !l_allListeners.contains( listener)) {
						l_allListeners.addElement( listener);
					}
				}
			}
		}

		return l_allListeners;
	}
    public void traverse()
    {
        traverse(m_root, 0);
    }

    /**
     * Prints the tree to stdout, indented four spaces per level.
     */
    protected void traverse(EventNode eventNode, int tabs)
    {
        for(int tabcount = 1; tabcount<=tabs; tabcount++)
            System.out.print("    ");
        System.out.println(eventNode  + ": " + eventNode.getListeners());

        Vector childNodes = eventNode.getChildNodes();

        Enumeration enumChildNodes = childNodes.elements();
        while (enumChildNodes.hasMoreElements())
        {
            EventNode childNode = (EventNode) enumChildNodes.nextElement();
                traverse(childNode, tabs+1);
        }
    }
}
