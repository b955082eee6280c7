package vrts.ob.ci.net;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.utils.XError;

/**
 * Makes connections of the types the plug-ins register. The first type registered is the
 * default connection.
 */
public class ConnectionFactory
{
    // Connection type -> class name, and the types in order of registration.
    private static Hashtable m_classNames = new Hashtable();
    private static Vector    m_types = new Vector();
    // Connection type -> loaded class.
    private static Hashtable m_classes = new Hashtable();

    public static synchronized void registerClass(int type, String className)
    {
        Integer key = new Integer(type);
        if(!m_types.contains(key))
            m_types.addElement(key);
        m_classNames.put(key, className);
        m_classes.remove(key);
    }

    public static synchronized void unRegisterClass(int type)
    {
        Integer key = new Integer(type);
        m_types.removeElement(key);
        m_classNames.remove(key);
        m_classes.remove(key);
    }

    /**
     * Loads the registered classes ahead of their first use; a class that cannot be loaded is left
     * to fail when it is asked for.
     */
    public static synchronized void findAndInitializeClasses()
    {
        for(Enumeration e = m_types.elements(); e.hasMoreElements(); )
        {
            try
            {
                getConnectionClass(((Integer)e.nextElement()).intValue());
            }
            catch(XError error)
            {
            }
        }
    }

    public static Connection getDefaultConnection(IConnectionListener listener,
                                                  String serverIPAddress, int port) throws XError
    {
        Integer type;
        synchronized(ConnectionFactory.class)
        {
            if(m_types.size() == 0)
                throw new XError(-805371903, false);
            type = (Integer)m_types.firstElement();
        }
        return getConnectionForType(type.intValue(), listener, serverIPAddress, port);
    }

    public static Connection getConnectionForType(int type, IConnectionListener listener,
                                                  String serverIPAddress, int port) throws XError
    {
        Class connectionClass = getConnectionClass(type);
        try
        {
            Constructor constructor = connectionClass.getConstructor(
                    new Class[] { IConnectionListener.class, String.class, Integer.TYPE });
            return (Connection)constructor.newInstance(
                    new Object[] { listener, serverIPAddress, new Integer(port) });
        }
        catch(Exception e)
        {
            throw new XError(-805371903, false, e);
        }
    }

    private static synchronized Class getConnectionClass(int type) throws XError
    {
        Integer key = new Integer(type);
        Class connectionClass = (Class)m_classes.get(key);
        if(connectionClass == null)
        {
            String className = (String)m_classNames.get(key);
            if(className == null)
                throw new XError(-805371903, false);
            try
            {
                connectionClass = Class.forName(className);
            }
            catch(Throwable t)
            {
                throw new XError(-805371903, false, t);
            }
            m_classes.put(key, connectionClass);
        }
        return connectionClass;
    }
}
