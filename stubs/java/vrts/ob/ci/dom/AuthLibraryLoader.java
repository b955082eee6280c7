/*
 * Stand-in for the native authentication library loader returned by
 * SecurityLoaderFactory.getDefaultSecurityLoader(). There is no native library: the logon is
 * checked by the agent with user name and password, so loading gives a handle of this Java side.
 */
package vrts.ob.ci.dom;

public class AuthLibraryLoader implements ISecurityLibraryLoader
{
    private long m_handle = 0;

    public void unloadLibrary() throws Exception
    {
        m_handle = 0;
    }

    public long initializeAuthLibrary() throws Exception
    {
        if(m_handle == 0)
            m_handle = System.identityHashCode(this);
        return m_handle;
    }

    public long getAuthLibHandle() throws Exception
    {
        if(m_handle == 0)
            throw new IllegalStateException("Authentication library not loaded.");
        return m_handle;
    }

    public boolean isAuthLibraryLoaded()
    {
        return m_handle != 0;
    }
}
