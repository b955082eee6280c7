/*
 * Maps producer names to class names and builds each producer by reflection on its first request,
 * caching it by name. Only one name is registered, in the static initializer.
 * findAndInitializeClasses builds that producer ahead of use and ignores failure.
 */
package vrts.ob.ci.dom;

import java.util.Hashtable;

import vrts.ob.ci.utils.CredentialFetchFailedException;

/**
 * Gives the credential producers by name.
 */
public class WebCredentialFactory
{
    private static Hashtable m_classNames = new Hashtable();
    private static Hashtable m_producers = new Hashtable();

    static
    {
        m_classNames.put("Web Proxy Credential Producer", "vrts.ob.ci.dom.WebProxyCredentialProducer");
    }

    public static synchronized Object getWebCredentialProducer(String name)
        throws CredentialFetchFailedException
    {
        Object producer = m_producers.get(name);
        // The method is synchronized, so two threads asking for the same new name do not both
        // build it.
        if(producer == null)
        {
            String className = (String)m_classNames.get(name);
            if(className == null)
                throw new CredentialFetchFailedException("No credential producer " + name);
            try
            {
                producer = Class.forName(className).newInstance();
            }
            catch(Exception e)
            {
                // Any reflection failure, such as a missing class or no public no-argument
                // constructor, surfaces as the one credential exception.
                throw new CredentialFetchFailedException("Cannot load " + className + ": " + e);
            }
            m_producers.put(name, producer);
        }
        return producer;
    }

    public static void findAndInitializeClasses()
    {
        try
        {
            getWebCredentialProducer("Web Proxy Credential Producer");
        }
        catch(CredentialFetchFailedException e)
        {
        }
    }
}
