/*
 * Writes ConnectionInformation through a serialization round trip, and reads an older record
 * layout by writing OldForm under ConnectionInformation's class descriptor. The old record carries
 * a whole identity, and reading it moves that identity into the wallet that WalletManager has
 * loaded.
 */
package vrts.ob.common.profiles;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.file.Files;

import org.junit.Test;

import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.utils.CommonEnvironment;

public class ConnectionInformationTest {

    /** The old record: the identity itself instead of its name, and two flags */
    static class OldForm implements java.io.Serializable {
	static final long serialVersionUID = -2602181849585880764L;
	/**
	 * Writes the old layout in order: host, identity, two Boolean flags, display name.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
	    oos.writeObject("oldhost");
	    oos.writeObject(new UDPIdentity("x", "joe", "corp", "pw"));
	    oos.writeObject(Boolean.FALSE);
	    oos.writeObject(Boolean.TRUE);
	    oos.writeObject("Old Host");
	}
    }

    static Object copy(Object o) throws Exception {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	ObjectOutputStream out = new ObjectOutputStream(bytes) {
	    // Swapping the descriptor makes the reader build a ConnectionInformation from OldForm's
	    // fields.
	    protected void writeClassDescriptor(ObjectStreamClass desc) throws IOException {
		// the old record is written under the name of ConnectionInformation
		super.writeClassDescriptor(desc.forClass() == OldForm.class
		    ? ObjectStreamClass.lookup(ConnectionInformation.class) : desc);
	    }
	};
	out.writeObject(o);
	out.close();
	return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void recordIsWrittenAndReadBack() throws Exception {
	ConnectionInformation info = (ConnectionInformation)copy(
	    new ConnectionInformation("host:2148", "joe@corp", false, "Firewalled"));
	assertEquals("host:2148", info.getHost());
	assertEquals("joe@corp", info.getIdentityName());
	assertFalse(info.isReconnectAtLogon());
	assertEquals("Firewalled", info.getDisplayName());
	assertTrue(info.isFirewallHost());
    }

    @Test
    public void oldRecordWithItsIdentityIsRead() throws Exception {
	// A new home and a newly created wallet give the old identity a current wallet to move into.
	System.setProperty("user.home", Files.createTempDirectory("vrts-home").toString());
	WalletManager wm = WalletManager.getWalletManager();
	assertTrue(wm.loadWallet("old" + System.nanoTime(), "pw", true));
	CommonEnvironment.setGuiType(CommonEnvironment.JAVAGUITYPE);
	ConnectionInformation info = (ConnectionInformation)copy(new OldForm());
	assertEquals("oldhost", info.getHost());
	assertEquals("joe@corp", info.getIdentityName());
	assertTrue(info.isReconnectAtLogon());
	assertEquals("Old Host", info.getDisplayName());
	// the identity moves into the current wallet
	assertEquals("joe", IdentityUtility.getIdentity(wm.getCurrentWallet(), "joe@corp")
		     .getAuthenticationInformation("username"));
    }
}
