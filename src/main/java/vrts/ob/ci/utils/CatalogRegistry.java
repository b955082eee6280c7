package vrts.ob.ci.utils;

import java.util.Hashtable;

import vrts.ob.ci.dom.IContainer;

/**
 * Keeps the message catalogs loaded for each container; a container's catalogs are dropped when
 * it disconnects.
 */
public class CatalogRegistry
{
    private static CatalogRegistry m_instance = new CatalogRegistry();

    // Catalogs keyed by container.
    private Hashtable m_catalogs = new Hashtable();

    public static CatalogRegistry getInstance()
    {
        return m_instance;
    }

    public void onDisconnect(IContainer container)
    {
        if(container != null)
            m_catalogs.remove(container);
    }
}
