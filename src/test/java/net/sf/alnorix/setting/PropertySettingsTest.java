/*
 * Exercises PropertySettings by writing through each typed setter and reading back, checking both
 * the results and the raw internal strings. Tests needing a file use a temporary folder; the rest
 * work in memory. Defaults for missing or unparsable values, removal by null, path conversion and
 * prefix-matched listeners are covered too.
 */
package net.sf.alnorix.setting;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.alnorix.file.InvalidPathException;

public class PropertySettingsTest {

	/**
	 * Its class name contains the outer class and a dollar sign, which Class.forName resolves when
	 * the stored enum is read back.
	 */
	private enum Mode { ON, OFF }

	/**
	 * Each test gets a fresh directory, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit creates a new instance per test, so each test starts empty and with no file.
	 */
	private final PropertySettings settings = new PropertySettings();

	@Test
	public void savesLoadsAndSavesAs() throws IOException {
		assertNull(settings.getPropertyFilePath());
		File file = new File(folder.getRoot(), "a.properties");
		settings.setPropertyFile(file);
		settings.setStringProperty("name", "first");
		settings.save();
		// Set after the save, so load, which clears the map first, drops it.
		settings.setStringProperty("other", "x");
		settings.load();
		assertEquals(file.getPath(), settings.getPropertyFilePath());
		assertEquals("first", settings.getStringProperty("name", null));
		assertFalse(settings.containsProperty("other"));
		File copy = new File(folder.getRoot(), "b.properties");
		// saveAs writes the copy and switches the file, which the path check and a separate load
		// confirm.
		settings.saveAs(copy);
		assertEquals(copy.getPath(), settings.getPropertyFilePath());
		PropertySettings loaded = new PropertySettings();
		loaded.setPropertyFile(copy);
		loaded.load();
		assertEquals("first", loaded.getStringProperty("name", null));
	}

	@Test(expected = IOException.class)
	public void loadOfMissingFileThrows() throws IOException {
		settings.setPropertyFile(new File(folder.getRoot(), "missing.properties"));
		// The file is never created, so opening it throws FileNotFoundException, an IOException.
		settings.load();
	}

	@Test
	public void containsRemovesAndListsKeys() {
		settings.setStringProperty("a", "1");
		settings.setStringProperty("b", "2");
		settings.removeProperty("a");
		assertFalse(settings.containsProperty("a"));
		assertTrue(settings.containsProperty("b"));
		// Only b remains, so key order does not matter here.
		assertEquals("b", settings.getKeys().next());
	}

	@Test
	public void stringsAreHeldWithoutNewlinesOrTabs() {
		// The literal holds a, backslash, n, newline, b, tab, c.
		settings.setStringProperty("text", "a\\n\nb\tc");
		assertEquals("a\\\\n\\nb\\tc", settings.getPropertyAsInternalString("text"));
		assertEquals("a\\n\nb\tc", settings.getStringProperty("text", null));
		assertEquals("def", settings.getStringProperty("missing", "def"));
		// Written raw, so no escaping is applied.
		settings.setPropertyAsInternalString("raw", "x\\ty");
		assertEquals("x\\ty", settings.getPropertyAsInternalString("raw"));
	}

	@Test
	public void numbersAndBooleans() {
		settings.setIntProperty("int", 7);
		settings.setIntegerProperty("integer", 8);
		settings.setDoubleProperty("double", 1.5);
		settings.setBooleanProperty("bool", true);
		settings.setBooleanProperty("optional", Boolean.FALSE);
		// x parses as neither number nor boolean, so each getter returns its default.
		settings.setStringProperty("bad", "x");
		assertEquals(7, settings.getIntProperty("int", 0));
		assertEquals(Integer.valueOf(8), settings.getIntegerProperty("integer", null));
		assertEquals(1.5, settings.getDoubleProperty("double", 0), 0);
		assertTrue(settings.getBooleanProperty("bool", false));
		assertEquals(Boolean.FALSE, settings.getBooleanProperty("optional", (Boolean) null));
		assertEquals(3, settings.getIntProperty("bad", 3));
		assertEquals(2.5, settings.getDoubleProperty("bad", 2.5), 0);
		assertTrue(settings.getBooleanProperty("bad", true));
		settings.setIntegerProperty("integer", null);
		settings.setBooleanProperty("optional", (Boolean) null);
		assertFalse(settings.containsProperty("integer"));
		assertFalse(settings.containsProperty("optional"));
	}

	@Test
	public void passwordsAreNotHeldAsPlainText() {
		settings.setPasswordProperty("password", "sécret");
		assertFalse(settings.getPropertyAsInternalString("password").contains("cret"));
		assertEquals("sécret", settings.getPasswordProperty("password", null));
		assertEquals("def", settings.getPasswordProperty("missing", "def"));
	}

	@Test
	public void arrays() {
		String[] none = {};
		// With no recent0, the same default instance comes back.
		assertSame(none, settings.getStringArrayProperty("recent", none));
		settings.setStringArrayProperty("recent", new String[] { "a", "b", "c" });
		// The shorter array must also remove recent2 left by the first.
		settings.setStringArrayProperty("recent", new String[] { "d", "e" });
		assertEquals("e", settings.getStringProperty("recent1", null));
		assertFalse(settings.containsProperty("recent2"));
		assertArrayEquals(new String[] { "d", "e" }, settings.getStringArrayProperty("recent", none));
		settings.setIntArrayProperty("ints", new int[] { 1, -2, 3 });
		assertEquals("1,-2,3", settings.getPropertyAsInternalString("ints"));
		assertArrayEquals(new int[] { 1, -2, 3 }, settings.getIntArrayProperty("ints", null));
	}

	@Test
	public void rectanglesDimensionsAndColors() {
		settings.setRectangleProperty("bounds", new Rectangle(1, 2, 3, 4));
		settings.setDimensionProperty("size", new Dimension(5, 6));
		settings.setColorProperty("color", new Color(7, 8, 9, 10));
		assertEquals("1,2,3,4", settings.getPropertyAsInternalString("bounds"));
		assertEquals(new Rectangle(1, 2, 3, 4), settings.getRectangleProperty("bounds", null));
		assertEquals(new Dimension(5, 6), settings.getDimensionProperty("size", null));
		assertEquals(new Color(7, 8, 9, 10), settings.getColorProperty("color", null));
		settings.setRectangleProperty("bounds", null);
		assertFalse(settings.containsProperty("bounds"));
	}

	@Test
	public void enums() {
		settings.setEnumProperty("mode", Mode.OFF);
		assertEquals(Mode.class.getName() + ":OFF", settings.getPropertyAsInternalString("mode"));
		assertEquals(Mode.OFF, settings.getEnumProperty("mode", Mode.ON));
		// An unknown constant, then an unknown class, each give the default.
		settings.setPropertyAsInternalString("mode", Mode.class.getName() + ":NONE");
		assertEquals(Mode.ON, settings.getEnumProperty("mode", Mode.ON));
		settings.setPropertyAsInternalString("mode", "no.such.Mode:OFF");
		assertEquals(Mode.ON, settings.getEnumProperty("mode", Mode.ON));
		settings.setEnumProperty("mode", null);
		assertFalse(settings.containsProperty("mode"));
	}

	@Test
	public void fileLocationsAreStoredRelativeToTheSettings() throws InvalidPathException {
		File root = folder.getRoot();
		settings.setPropertyFile(new File(new File(root, "conf"), "a.properties"));
		String data = new File(new File(root, "data"), "x.txt").getPath();
		settings.setFileProperty("data", data);
		settings.setFileProperty("relative", "y.txt");
		// From conf, the data file is ../data/x.txt; the absolute read below resolves it back.
		assertEquals(new File(new File("..", "data"), "x.txt").getPath(), settings.getFileProperty("data", null, false));
		assertEquals(data, settings.getFileProperty("data", null));
		assertEquals("y.txt", settings.getFileProperty("relative", null, false));
		assertEquals("def", settings.getFileProperty("missing", "def"));
	}

	@Test(expected = InvalidPathException.class)
	public void absoluteFileLocationWithoutFileThrows() throws InvalidPathException {
		// No property file is set, so converting the absolute path throws.
		settings.setFileProperty("data", folder.getRoot().getPath());
	}

	@Test
	public void ownTypesThroughTypeHelper() {
		TypeHelper<StringBuilder> helper = new TypeHelper<StringBuilder>() {
			@Override
			public String convertToString(StringBuilder value) {
				return value.toString();
			}

			@Override
			public StringBuilder convertFromString(String value) {
				return new StringBuilder(value);
			}
		};
		settings.setProperty("own", helper, new StringBuilder("value"));
		assertEquals("value", settings.getStringProperty("own", null));
		assertEquals("value", settings.getProperty("own", helper, null).toString());
	}

	@Test
	public void listenersHearEveryKeyOfTheirMasterKey() {
		List<PropertyChangeEvent> events = new ArrayList<>();
		PropertyChangeListener listener = events::add;
		settings.addPropertyChangeListener("recent", listener);
		// No recent0 exists yet, so nothing is removed; writing it sends the first event, old null
		// and new a.
		settings.setStringArrayProperty("recent", new String[] { "a" });
		// Second event: old a, new null.
		settings.removeProperty("recent0");
		// other does not start with recent, so no event.
		settings.setStringProperty("other", "x");
		assertEquals(2, events.size());
		assertEquals("recent", events.get(1).getPropertyName());
		assertEquals("a", events.get(1).getOldValue());
		assertNull(events.get(1).getNewValue());
		settings.removePropertyChangeListener("recent", listener);
		settings.setStringProperty("recent0", "b");
		assertEquals(2, events.size());
	}
}
