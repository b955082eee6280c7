/*
 * Maps integer ids to class names and caches the Class each name resolves to, so a name is loaded
 * with Class.forName once per registration. Both tables are Hashtables keyed by Integer.
 * Registering or unregistering an id drops its cached Class, so the next lookup loads the class
 * again.
 */
package vrts.ob.ci.dom;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.ob.ci.utils.XError;

/**
 * Table of class names registered under integer ids, shared by the object and connection
 * factories. Classes are loaded on first use or ahead of it by findAndInitializeClasses.
 */
public class ClassRegistry
{
    private Hashtable m_classNames = new Hashtable();
    private Hashtable m_classes = new Hashtable();

    public synchronized void registerClass(int id, String className)
    {
        // Replacing a name drops the old cached Class, so the next lookup loads the new name.
        m_classNames.put(new Integer(id), className);
        m_classes.remove(new Integer(id));
    }

    public synchronized void unRegisterClass(int id)
    {
        m_classNames.remove(new Integer(id));
        m_classes.remove(new Integer(id));
    }

    public synchronized void findAndInitializeClasses()
    {
        for(Enumeration e = m_classNames.keys(); e.hasMoreElements(); )
        {
            try
            {
                // A load failure is ignored here; the id stays registered and the load is tried
                // again at its next lookup.
                getRegisteredClass(((Integer)e.nextElement()).intValue());
            }
            catch(XError error)
            {
            }
        }
    }

    public synchronized Class getRegisteredClass(int id) throws XError
    {
        Class registered = (Class)m_classes.get(new Integer(id));
        if(registered == null)
        {
            String className = (String)m_classNames.get(new Integer(id));
            // An unregistered id and a class that fails to load give different error codes.
            if(className == null)
                throw new XError(-805306370, false);
            try
            {
                registered = Class.forName(className);
            }
            catch(Throwable t)
            {
                throw new XError(-805306369, false, t);
            }
            m_classes.put(new Integer(id), registered);
        }
        return registered;
    }

    Object createObject(int id) throws XError
    {
        Class registered = getRegisteredClass(id);
        try
        {
            // newInstance needs an accessible no-argument constructor; any failure, including one
            // thrown by the constructor, comes back as an XError.
            return registered.newInstance();
        }
        catch(Throwable t)
        {
            throw new XError(-805306369, false, t);
        }
    }
}
