package vrts.ob.ci.utils;

/**
 * An authentication domain a server offers, with the broker that serves it.
 */
public class DomainInfo
{
    private String m_domainName;
    private String m_domainType;
    private String m_brokerName;
    private String m_friendlyName;
    private int    m_port;

    public DomainInfo(String domainName, String domainType, String brokerName, String friendlyName, int port)
    {
        m_domainName = domainName;
        m_domainType = domainType;
        m_brokerName = brokerName;
        m_friendlyName = friendlyName;
        m_port = port;
    }

    public String getDomainName()
    {
        return m_domainName;
    }

    public String getDomainType()
    {
        return m_domainType;
    }

    public String getBrokerName()
    {
        return m_brokerName;
    }

    public String getFriendlyName()
    {
        return m_friendlyName;
    }

    public int getPort()
    {
        return m_port;
    }
}
