package vrts.ob.ci.utils;

/**
 * An authentication domain a server offers, with the broker that serves it.
 */
public class DomainInfo
{
    private String m_friendlyName;

    public DomainInfo(String domainName, String domainType, String brokerName, String friendlyName, int port)
    {
        m_friendlyName = friendlyName;
    }

    public String getFriendlyName()
    {
        return m_friendlyName;
    }
}
