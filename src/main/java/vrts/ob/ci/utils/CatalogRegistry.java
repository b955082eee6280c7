package vrts.ob.ci.utils;

import vrts.ob.ci.dom.IContainer;

/**
 * Registry of the message catalogs of the containers. The connection interface loads no catalog
 * for a container, so a disconnect leaves nothing to drop.
 */
public class CatalogRegistry
{
    private static CatalogRegistry m_instance = new CatalogRegistry();

    public static CatalogRegistry getInstance()
    {
        return m_instance;
    }

    public void onDisconnect(IContainer container)
    {
    }
}
