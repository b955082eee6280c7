/*
 * Holds one broker entry, which is domain name, domain type, broker name, friendly name and port.
 * All are set once in the constructor and only read afterward, since no setters exist.
 */
package vrts.ob.ci.compat30.net;

public class BrokerInfo
{


	private String	m_domainName;
	private String	m_friendlyName;
	private String	m_domainType;
	private String  m_brokerName;
	private int		m_port;

	/**
	 * Parameter order puts the friendly name before the port.
	 */
	public BrokerInfo(String strDomainName, String strDomainType, String strBrokerName, String strFriendlyName, int nPort){
		this.m_domainName = strDomainName;
		this.m_domainType = strDomainType;
		this.m_brokerName = strBrokerName;
		this.m_friendlyName = strFriendlyName;
		this.m_port = nPort;
	}

	public String getDomainName() {
		return m_domainName;
	}

	public String getDomainType() {
		return m_domainType;
	}

	public String getBrokerName() {
		return m_brokerName;
	}

	public String getFriendlyName() {
		return m_friendlyName;
	}

	public int getPort() {
		return m_port;
	}


}
