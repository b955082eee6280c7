/*
 * Tests VHashMap storage. Typed values survive a save to a path that does not exist yet and a load
 * into a new map. Defaults and fallbacks are read, and listeners get one event per change until
 * they are removed. Loading keeps values that do not convert and reads unknown types as strings,
 * while a missing file raises FileNotFoundException.
 */
package vrts.common.preferences;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import vrts.common.preferences.event.FontEvent;
import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;

public class VHashMapTest {

    /**
     * JUnit makes a new instance for each test, so this event list starts empty in every test.
     */
    private final Vector m_events = new Vector();
    private final PreferenceListener m_listener = new PreferenceListener() {
	public void preferenceChanged(PreferenceEvent evt) { m_events.add(evt); }
    };

    @Test
    public void eachTypeIsSavedToANewFileAndLoadedBack() throws Exception {
	VHashMap map = new VHashMap();
	map.setStringPreference("s", "text");
	map.setIntPreference("i", -7);
	map.setBytePreference("b", (byte)3);
	map.setFloatPreference("f", 2.5f);
	map.setBooleanPreference("z", true);
	map.setFontPreference("font", new Font("Serif", Font.BOLD | Font.ITALIC, 14));
	map.setColorPreference("c", new Color(10, 20, 30, 40));
	map.setDimensionPreference("d", new Dimension(640, 480));
	// the directory and file do not exist yet: save creates them
	File file = new File(Files.createTempDirectory("vhashmap").toFile(), "new/user.preference");
	map.save(file.getPath());

	VHashMap loaded = new VHashMap();
	loaded.load(file.getPath());
	// The whole loaded map must equal the saved one; the reads below check that the values come
	// back typed, down to a font's combined bold and italic style and a colour's alpha of 40.
	assertEquals(map, loaded);
	assertEquals("text", loaded.getStringPreference("s"));
	assertEquals(-7, loaded.getIntPreference("i"));
	assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 14), loaded.getFontPreference("font"));
	assertEquals(new Color(10, 20, 30, 40), loaded.getColorPreference("c"));
    }

    @Test
    public void defaultsAndListeners() throws Exception {
	VHashMap map = new VHashMap();
	map.loadDefaults(new ByteArrayInputStream("title=Console\n".getBytes()));
	assertEquals("Console", map.getStringPreference("title"));
	// The key was never set, so the given fallback, 5, comes back.
	assertEquals(5, map.getIntPreference("missing", 5));
	map.addPreferenceListener(m_listener);
	map.setStringPreference("title", "Mine");
	assertEquals("Mine", map.getStringPreference("title"));
	map.setFontPreference("userFont", new Font("Dialog", Font.PLAIN, 9));
	// One event for each set made while the listener was registered: the string change, then the
	// font change, which arrives as a FontEvent holding the new font of size 9.
	assertEquals(2, m_events.size());
	assertEquals("title", ((PreferenceEvent)m_events.get(0)).getPreferenceName());
	assertEquals(9, ((FontEvent)m_events.get(1)).getFontValue().getSize());
	map.removePreferenceListener(m_listener);
	map.setIntPreference("i", 1);
	// After removal the int change adds no event, so the count stays at 2.
	assertEquals(2, m_events.size());
    }

    @Test
    public void unregisteredTypesAndBadValues() throws Exception {
	try {
	    PrefEventFactory.getHandlerForPreferenceType(Vector.class);
	    fail();
	} catch (PreferenceTypeNotRegisteredException e) {
	}
	VHashMap map = new VHashMap();
	// a value that does not convert is kept as read; an unknown type reads as a String
	map.load(new ByteArrayInputStream("n:int=abc\nu:no.such.Type=x\nw=plain\n".getBytes()));
	assertEquals("abc", map.get("n"));
	assertEquals("x", map.get("u"));
	assertEquals("plain", map.get("w"));
	try {
	    map.load(new File(Files.createTempDirectory("vhashmap").toFile(), "none").getPath());
	    fail();
	} catch (FileNotFoundException e) {
	}
    }
}
