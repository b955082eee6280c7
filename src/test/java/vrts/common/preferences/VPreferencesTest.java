/*
 * Tests how VPreferences moves an application's user preference file into the current wallet. On
 * the first read the values go into the wallet and the file is deleted; later changes go to the
 * wallet, and a new VPreferences reads from it. A path that cannot be read as a file stays in
 * place and is not stored.
 */
package vrts.common.preferences;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;

public class VPreferencesTest {

    private final Vector m_events = new Vector();
    private final PreferenceListener m_listener = new PreferenceListener() {
	public void preferenceChanged(PreferenceEvent evt) { m_events.add(evt.getPreferenceName()); }
    };

    @BeforeClass
    public static void freshHome() throws Exception {
	// Runs once before any test and sets user.home to a new empty temporary folder.
	System.setProperty("user.home", Files.createTempDirectory("vrts-home").toString());
    }

    @Test
    public void userPreferencesMoveFromTheirFileIntoTheWallet() throws Exception {
	// A name unique to each run keeps the wallet and preference paths of each test apart.
	String app = "app" + System.nanoTime();
	assertTrue(WalletManager.getWalletManager().loadWallet("w" + app, "secret", true));
	Wallet wallet = WalletManager.getWalletManager().getCurrentWallet();
	String sep = File.separator;
	String userPath = ResourceBundle.getBundle("vrts.common.preferences.PreferencesBundle").getString("USER_PATH");
	File file = new File(userPath + sep + app + sep + app + ".preference");
	file.getParentFile().mkdirs();
	FileOutputStream out = new FileOutputStream(file);
	out.write("size:int=12\nname:string=old\n".getBytes());
	out.close();

	VPreferences.addPreferenceListener(m_listener);
	VHashMap prefs = VPreferences.getUserPreferences(app);
	assertEquals(12, prefs.getIntPreference("size"));
	assertFalse(file.exists());
	// The wallet key is the preference file's path followed by the separator, the application
	// name, the separator and the name again; for app "app7" it ends in "app7.preference", then
	// "app7" twice.
	String prefKey = file.getPath() + sep + app + sep + app;
	assertEquals(new Integer(12), wallet.getApplicationPreference(prefKey).getPreference("size"));
	prefs.setStringPreference("name", "new");
	assertEquals("new", wallet.getApplicationPreference(prefKey).getPreference("name"));

	// next time (a new VPreferences) the preferences come from the wallet
	Field single = VPreferences.class.getDeclaredField("m_singleObject");
	single.setAccessible(true);
	// Clearing the private singleton field through reflection makes the next call build a new
	// VPreferences, as a restart would, and the listener is then added to that new one.
	single.set(null, null);
	VPreferences.addPreferenceListener(m_listener);
	prefs = VPreferences.getUserPreferences(app);
	assertEquals("new", prefs.getStringPreference("name"));
	prefs.setIntPreference("size", 13);
	assertEquals(new Integer(13), wallet.getApplicationPreference(prefKey).getPreference("size"));
	// One name for each change made through prefs: name under the first VPreferences and size
	// under the second. The load and the move into the wallet add no names.
	assertEquals("[name, size]", m_events.toString());
	VPreferences.removePreferenceListener(m_listener);
    }

    @Test
    public void anUnreadablePreferenceFileStaysOutOfTheWallet() throws Exception {
	String app = "app" + System.nanoTime();
	assertTrue(WalletManager.getWalletManager().loadWallet("w" + app, "secret", true));
	String sep = File.separator;
	String userPath = ResourceBundle.getBundle("vrts.common.preferences.PreferencesBundle").getString("USER_PATH");
	// a folder in the way of the preference file: it cannot be read
	File file = new File(userPath + sep + app + sep + app + ".preference");
	assertTrue(new File(file, "inside").mkdirs());
	VPreferences.getUserPreferences(app);
	assertFalse(WalletManager.getWalletManager().getCurrentWallet()
		    .containsApplicationPreference(file.getPath() + sep + app + sep + app));
	assertTrue(file.exists());
    }
}
