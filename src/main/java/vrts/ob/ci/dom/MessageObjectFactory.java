package vrts.ob.ci.dom;

/**
 * Makes the message objects of the classes the plug-ins register.
 */
public class MessageObjectFactory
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
}
