/*
 * Stand-in for the web proxy credential producer that WebCredentialFactory gives as
 * "Web Proxy Credential Producer". It has no broker to ask: init checks the library handle, and
 * it issues no credential and knows no broker.
 */
package vrts.ob.ci.dom;

import java.util.ArrayList;
import java.util.List;

import vrts.ob.ci.utils.CredentialFetchFailedException;

public class WebProxyCredentialProducer implements IProxyCredentialProducer
{
    public void init(long flags) throws CredentialFetchFailedException
    {
        if(flags == 0)
            throw new CredentialFetchFailedException("No authentication library handle.");
    }

    /**
     * No credential is issued without a broker.
     */
    public String getProxyCredential()
    {
        return null;
    }

    public List getAvailableBrokerList()
    {
        return new ArrayList();
    }
}
