/*
 * Stand-in for the web proxy credential producer that WebCredentialFactory gives as
 * "Web Proxy Credential Producer". It has no broker to ask: init checks the library handle and
 * the broker list comes from the setting "vrts.ob.ci.brokers" (comma separated).
 */
package vrts.ob.ci.dom;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import vrts.ob.ci.utils.CredentialFetchFailedException;

public class WebProxyCredentialProducer implements IProxyCredentialProducer
{
    public void init(long flags) throws CredentialFetchFailedException
    {
        if(flags == 0)
            throw new CredentialFetchFailedException("No authentication library handle.");
    }

    /**
     * No credential is issued without a broker; null until one is configured.
     */
    public String getProxyCredential()
    {
        return null;
    }

    public List getAvailableBrokerList()
    {
        List brokers = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(System.getProperty("vrts.ob.ci.brokers", ""), ",");
        while(tokens.hasMoreTokens())
            brokers.add(tokens.nextToken().trim());
        return brokers;
    }
}
