/*
 * Exercises WalletManager against wallet files in a temporary user.home: creating, loading,
 * changing passwords, deleting, and failing on files it cannot write or read. restart clears the
 * manager's static field by reflection, so the next getWalletManager builds a new one that reads
 * the wallets from disk. The tests share one home, so each uses a wallet name made unique with
 * nanoTime.
 */
package vrts.ob.common.profiles;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;

public class WalletManagerTest {

    @BeforeClass
    public static void freshHome() throws Exception {
	// Set once for the class, then a fresh manager is built for that home.
	System.setProperty("user.home", Files.createTempDirectory("vrts-home").toString());
	restart();
    }

    // a new manager, as at the next start: it reads the wallets from their files
    static WalletManager restart() throws Exception {
	Field f = WalletManager.class.getDeclaredField("m_WalletManager");
	f.setAccessible(true);
	// Clearing the static field makes the next getWalletManager build a new instance.
	f.set(null, null);
	return WalletManager.getWalletManager();
    }

    @Test
    public void walletIsSavedLoadedAndKeepsItsIdentities() throws Exception {
	String name = "wallet" + System.nanoTime();
	WalletManager wm = WalletManager.getWalletManager();
	// The third argument true lets loadWallet create a wallet that does not exist yet.
	assertTrue(wm.loadWallet(name, "pw1", true));
	Wallet wallet = wm.getCurrentWallet();
	UDPIdentity id = new UDPIdentity("joe@corp", "joe", "corp", "joespw");
	id.setSavePasswordFlag(true);
	IdentityUtility.saveIdentity(wallet, id, true);
	UDPIdentity other = new UDPIdentity("ann@host", "ann", "", "annspw");
	IdentityUtility.saveIdentity(wallet, other, false);
	assertTrue(wm.changePassword(name, "pw1", "pw2"));

	wm = restart();
	assertTrue(wm.isValidWalletName(name));
	// After the change only the new password opens the wallet.
	assertFalse(wm.loadWallet(name, "pw1", false));
	assertTrue(wm.loadWallet(name, "pw2", false, true, WalletManager.VEA_OBGUI_SESSIONID));
	wallet = wm.getCurrentWallet();
	assertEquals(name, wallet.getWalletName());
	// The names come back in the order they were saved.
	assertEquals("[joe@corp, ann@host]", IdentityUtility.getIdentityNameList(wallet).toString());
	// joe was saved with true as the third argument and is the default identity.
	assertEquals("joe@corp", IdentityUtility.getDefaultIdentityName(wallet));
	Identity joe = IdentityUtility.getIdentity(wallet, "joe@corp");
	assertEquals("joespw", joe.getAuthenticationInformation("password"));
	// a password not marked for saving is not kept
	assertNull(IdentityUtility.getIdentity(wallet, "ann@host").getAuthenticationInformation("password"));
	// The domain lookup for "corp" returns the same Identity object as the lookup by name.
	assertSame(joe, ((DefaultWallet)wallet).getDomainIdentity("corp"));
    }

    @Test
    public void wrongPasswordsAreRefused() throws Exception {
	String name = "wallet" + System.nanoTime();
	WalletManager wm = WalletManager.getWalletManager();
	assertTrue(wm.loadWallet(name, "right", true));
	assertFalse(wm.loadWallet(name, "wrong", false));
	assertFalse(wm.changePassword(name, "wrong", "new"));
	assertFalse(wm.deleteWallet(name, "wrong"));
	// An unknown wallet is not created when the create flag is false.
	assertFalse(wm.loadWallet("none" + name, "x", false));
	assertTrue(wm.deleteWallet(name, "right"));
	assertFalse(wm.isValidWalletName(name));
    }

    @Test
    public void walletsOnDiskButNotYetLoaded() throws Exception {
	String name = "wallet" + System.nanoTime();
	assertTrue(WalletManager.getWalletManager().loadWallet(name, "pw1", true));
	// a new start: the wallet is on disk only
	assertTrue(restart().changePassword(name, "pw1", "pw2"));
	WalletManager wm = restart();
	// Deleting an unknown name fails.
	assertFalse(wm.deleteWallet("none" + name, "x"));
	assertTrue(wm.deleteWallet(name, "pw2"));
	// A further restart shows the file is gone, not just the entry in memory.
	assertFalse(restart().isValidWalletName(name));
    }

    @Test
    public void walletFilesThatCannotBeWrittenOrRead() throws Exception {
	String name = "wallet" + System.nanoTime();
	WalletManager wm = WalletManager.getWalletManager();
	assertTrue(wm.loadWallet(name, "pw", true));
	// Each wallet lives in .VRTSob/wallets/<name>.wallet under the home.
	File file = new File(System.getProperty("user.home"), ".VRTSob/wallets/" + name + ".wallet");
	// a folder in the way of the wallet's file: the change is not saved
	assertTrue(file.delete() && file.mkdir());
	assertFalse(wm.changePassword(name, "pw", "new"));
	// The folder is empty, so delete removes it.
	assertTrue(file.delete());
	// a damaged file is not replaced by a new empty wallet
	Files.write(file.toPath(), "damaged".getBytes());
	assertFalse(restart().loadWallet(name, "pw", false));
	// The file keeps its bytes after the failed load.
	assertEquals("damaged", new String(Files.readAllBytes(file.toPath())));
    }
}
