package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;

/**
 * Request that is passed to a IContainer to spawn a fetch. FetchRequest includes the fetch criteria and the
 * property data used in the fetch.
 *
 * @see FetchResponse
 */

public class FetchRequest {

    /**
     * The fetch criteria to be used
     */
    private Uint32 m_fetchCriteria;
    /**
     * Container for the data used in the fetch
     */
    private PropertySet m_data;

    /**
     *  AgentId represents the host guid with which the request is associated
     */
    protected GUID m_agentId;


    /**
     * The criteria are kept as an unsigned 32-bit value. The data starts as an empty PropertySet.
     */
    public FetchRequest(long fetchCriteria) {
        m_fetchCriteria = new Uint32(fetchCriteria);
        m_data = new PropertySet();
    }


    /**
     * Default criteria, with an empty PropertySet.
     */
    public FetchRequest() {
        m_fetchCriteria = new Uint32();
        m_data = new PropertySet();
    }


    public void setData(PropertySet data) {
        m_data = data;
    }

    
    public PropertySet getData() {
        return m_data;
    }


    public long getFetchCriteria() {
        return m_fetchCriteria.longValue();
    }


    /**
     * Replaces the criteria with a new Uint32 built from the given flags.
     */
    protected void setFetchCriteria(long flags) {
        m_fetchCriteria = new Uint32(flags);
    }


    /**
     * Package level API to set the agent id.
     * @param agentId agent id with which this request is associated.
     */
    void setAgentId(GUID agentId) {
        // Package-private: only classes in this package set it. It stays null until set.
        m_agentId = agentId;
    }


    /**
     * Accessor for retrieving the agent id (if set).
     * @return Agent id within which this request is being used (or null if not set).
     */
    public GUID getAgentId() {
        return m_agentId;
    }

}
