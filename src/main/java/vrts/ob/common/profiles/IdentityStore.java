package vrts.ob.common.profiles;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.ob.common.identity.Identity;

/**
 *	The identities of a wallet, by identity name.
 */
public class IdentityStore implements java.io.Serializable {

	static final long serialVersionUID = 6529356133540717345L;
	private Hashtable m_identities = new Hashtable();

	/** Stores the identity, replacing one of the same name */
	public void addIdentity(Identity Id) {
		m_identities.put(Id.getName(), Id);
	}

	public Identity getIdentity(String strIdentityName) {
		return (Identity)m_identities.get(strIdentityName);
	}

	/** Returns an identity whose domain is the given one, null if none has it */
	public Identity getDomainIdentity(String DomainName) {
		for (Enumeration e = m_identities.elements(); e.hasMoreElements();) {
			Identity id = (Identity)e.nextElement();
			if (DomainName.equals(id.getAuthenticationInformation("domain"))) return id;
		}
		return null;
	}

	public String toString() {
		return m_identities.keySet().toString();
	}
}
