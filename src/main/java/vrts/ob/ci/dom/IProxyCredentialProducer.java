package vrts.ob.ci.dom;

import java.util.List;

import vrts.ob.ci.utils.CredentialFetchFailedException;

/**
 * Interface for getting proxy credentials and the list of available brokers.
 */
public interface IProxyCredentialProducer {
    /**
     * Initialise the plugin.
     * @param flags Plugin initialisation flags
     * @exception CredentialFetchFailedException
     */
    void init(long flags) throws CredentialFetchFailedException;
    
    /**
     * Returns the credential to be used for the proxy broker.
     * @return the proxy credential
     */
    String getProxyCredential();

    /**
     * Returns the list of available brokers.
     * @return A list of brokers.
     */
    List getAvailableBrokerList();
}
