package vrts.ob.ci.dom;

import vrts.ob.ci.utils.XError;

/**
 * Makes the data model objects (packets, capabilities, data nodes) of the classes the plug-ins register.
 */
public class DOMObjectFactory
{
    private static ClassRegistry m_registry = new ClassRegistry();

    public static void registerClass(int id, String className)
    {
        m_registry.registerClass(id, className);
    }

    public static void unRegisterClass(int id)
    {
        m_registry.unRegisterClass(id);
    }

    public static void findAndInitializeClasses()
    {
        m_registry.findAndInitializeClasses();
    }

    /**
     * A new object of the class registered under the id.
     */
    public static Object createObject(int id) throws XError
    {
        return m_registry.createObject(id);
    }
}
