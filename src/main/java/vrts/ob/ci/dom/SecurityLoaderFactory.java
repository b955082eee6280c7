/*
 * Builds one shared security library loader by reflection on first request and keeps it for later
 * calls; findAndInitializeClasses forces that early and swallows any failure.
 */
package vrts.ob.ci.dom;

/**
 * Gives the loader of the authentication library.
 */
public class SecurityLoaderFactory
{
    private static final String DEFAULT_LOADER = "vrts.ob.ci.dom.AuthLibraryLoader";

    private static ISecurityLibraryLoader m_defaultLoader;

    public static synchronized ISecurityLibraryLoader getDefaultSecurityLoader() throws Exception
    {
        // A failed load throws before the field is set, so it stays null and the next call tries
        // again.
        if(m_defaultLoader == null)
            m_defaultLoader = (ISecurityLibraryLoader)Class.forName(DEFAULT_LOADER).newInstance();
        return m_defaultLoader;
    }

    public static void findAndInitializeClasses()
    {
        try
        {
            getDefaultSecurityLoader();
        }
        catch(Exception e)
        {
        }
    }
}
