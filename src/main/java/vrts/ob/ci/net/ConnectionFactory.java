package vrts.ob.ci.net;

import java.lang.reflect.Constructor;
import java.util.Vector;

import vrts.ob.ci.dom.ClassRegistry;
import vrts.ob.ci.utils.XError;

/**
 * Makes connections of the types the plug-ins register. The first type registered is the
 * default connection.
 */
public class ConnectionFactory
{
    private static ClassRegistry m_registry = new ClassRegistry();
    // The connection types in order of registration.
    private static Vector        m_types = new Vector();

    public static synchronized void registerClass(int type, String className)
    {
        Integer key = new Integer(type);
        if(!m_types.contains(key))
            m_types.addElement(key);
        m_registry.registerClass(type, className);
    }

    public static synchronized void unRegisterClass(int type)
    {
        m_types.removeElement(new Integer(type));
        m_registry.unRegisterClass(type);
    }

    /**
     * Loads the registered classes ahead of their first use; a class that cannot be loaded is left
     * to fail when it is asked for.
     */
    public static void findAndInitializeClasses()
    {
        m_registry.findAndInitializeClasses();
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
        try
        {
            Constructor constructor = m_registry.getRegisteredClass(type).getConstructor(
                    new Class[] { IConnectionListener.class, String.class, Integer.TYPE });
            return (Connection)constructor.newInstance(
                    new Object[] { listener, serverIPAddress, new Integer(port) });
        }
        catch(Exception e)
        {
            throw new XError(-805371903, false, e);
        }
    }
}
