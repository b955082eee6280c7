/*
 * Holds broker entries keyed by lower-cased friendly name. Each unmarshall call adds one entry
 * from the DomainName, DomainType, BrokerName, Port and FriendlyName properties of a PropertySet.
 * getBrokerInfo and isDomainMatch lower-case the name they are given before lookup, so matching
 * ignores case. isDomainMatch also writes the matched domain name back into the credential.
 * getBrokerInfoList copies every entry into a fresh DomainInfo vector.
 */
package vrts.ob.ci.compat30.net;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.DomainInfo;

public class AuthenticationBrokerInfo implements NewDOMSerializable
{

	/**
	 * Maps lower-cased friendly name to BrokerInfo, so a second entry with the same friendly name
	 * in any case replaces the first.
	 */
	private Hashtable m_BrokerInfoList;

	public AuthenticationBrokerInfo()
	{
		m_BrokerInfoList = new Hashtable();
	}

	private void setDomainInfo(String strDomainName, String strDomainType, String strBrokerName, int nPortNumber, String strFriendlyname)
	{

		// Only the friendly name and broker name are lower-cased, and the domain name and type
		// keep their case; a friendly name "Lab-A" is stored under "lab-a".
		m_BrokerInfoList.put(strFriendlyname.toLowerCase(), new BrokerInfo(strDomainName, strDomainType, strBrokerName.toLowerCase(), strFriendlyname.toLowerCase(), nPortNumber));

	}


	public Vector getBrokerInfoList()
	{

		// The vector follows Hashtable iteration order, not the order entries were added.
		Set keySet = m_BrokerInfoList.keySet();
		Iterator iter = keySet.iterator();
		String strDomainname;
		
		Vector vBrokerInfo = new Vector(m_BrokerInfoList.size());
		
		while(iter.hasNext())
		{
			strDomainname = (String)iter.next();
			BrokerInfo  brokinfo = (BrokerInfo)m_BrokerInfoList.get(strDomainname);
			vBrokerInfo.add(new DomainInfo(brokinfo.getDomainName(),brokinfo.getDomainType(),brokinfo.getBrokerName(),brokinfo.getFriendlyName(),brokinfo.getPort()));
		}

		return vBrokerInfo;
	}

	public BrokerInfo  getBrokerInfo(String strDomainName)
	{
		BrokerInfo abInfo = null;

		// A null name returns null instead of failing on toLowerCase.
		if(strDomainName == null)
			return null;

		if(m_BrokerInfoList.containsKey(strDomainName.toLowerCase()))
			abInfo = (BrokerInfo) m_BrokerInfoList.get(strDomainName.toLowerCase());
		else
			return null;

		return abInfo;
	
	}

	public void marshall(PropertySet propset)
			throws DataMarshallException
	{
	}

	public void unmarshall(PropertySet propset)
			throws DataMarshallException
	{

			String strDomainName = null;
			String strDomainType = null;
			String strBrokerName = null;
			String strFriendlyName = null;
			Uint32 port;


		try
		{
			strDomainName 	= propset.getProperty("DomainName").getValue().toString();
			strDomainType 	= propset.getProperty("DomainType").getValue().toString();
			strBrokerName 	= propset.getProperty("BrokerName").getValue().toString();
			// Port must hold a Uint32, and any other type fails the cast. Like every other error
			// while reading, this is caught below and rethrown as DataMarshallException.
			port 			= (Uint32)propset.getProperty("Port").getValue();
			strFriendlyName = propset.getProperty("FriendlyName").getValue().toString();

			// The entry is added only after all five properties are read, so a failure leaves the
			// map unchanged.
			setDomainInfo(strDomainName, strDomainType,strBrokerName,port.intValue(),strFriendlyName);
		}
		catch (Exception e)
		{

			if (Debug.debug)
			{
				Debug.write(this,  "Error while unmarshaling the broker info: "+e);
				Debug.write(this, e);
			}

			throw new DataMarshallException("Error while unmarshaling the broker info: "+e);
		}

	}

	public boolean isDomainMatch(IAuthorisable  authinfo)
	{

		

		// The credential's "FriendlyName" value is the lookup key, and a null one returns false
		// without changing the credential.
		String strDomainName = (String)authinfo.getValue("FriendlyName");

		if(strDomainName==null){
			if (Debug.debug){
				Debug.write(this, "DomainName is null");
			}
			return false;
		}
		if (Debug.debug){
			Debug.write(this, "DomainName : "+strDomainName);
		}

		Object brokerinfo = m_BrokerInfoList.get(strDomainName.toLowerCase());
		
		if ( brokerinfo !=  null)
		{
			// On a match, the credential's "DOMAIN" value is set to the broker's domain name, in
			// its stored case.
			authinfo.setValue("DOMAIN",  ((BrokerInfo)brokerinfo).getDomainName() );
			return true;
		}
		else
			return false;		
	}

	public int getMessageType()
	{
		return 1004;
	}

}
