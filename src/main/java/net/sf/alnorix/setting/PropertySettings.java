/*
 * Keeps typed settings as strings in a Properties map that is read from and written to one file.
 * Every typed setter turns its value into an internal string and goes through
 * setPropertyAsInternalString, the one place that stores or removes a key and notifies each
 * listener whose registered key is a prefix of it. Typed getters read that string back and return
 * the caller's default when the key is missing or, for parsed types, does not parse. Plain strings
 * are escaped so the internal form holds no newline or tab, while numbers, booleans, arrays, enums
 * and Base64 passwords are written with no backslash and are parsed raw. The file must be set
 * before load, save or any conversion of an absolute file location.
 */
package net.sf.alnorix.setting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.sf.alnorix.file.FilePathUtils;
import net.sf.alnorix.file.InvalidPathException;

/**
 * Settings which are kept in a properties file.
 * Values are held in an internal representation
 * which has no newline or tabulator characters.
 *
 */
public class PropertySettings implements Settings {

	/**
	 * Holds every setting by key in its internal string form; load replaces all of it and save
	 * writes all of it.
	 */
	private final Properties properties = new Properties();
	/**
	 * Converts between absolute paths and paths relative to the property file's directory; also
	 * handed out by getFilePathUtils.
	 */
	private final FilePathUtils filePathUtils = new FilePathUtils();
	/**
	 * Keeps listeners registered under a key, which setPropertyAsInternalString matches as a
	 * prefix of the changed key, not by equality.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * Null until setPropertyFile or saveAs is called; load, save and conversion of absolute file
	 * locations depend on it.
	 */
	private File propertyFile;

	@Override
	public FilePathUtils getFilePathUtils() {
		return filePathUtils;
	}

	@Override
	public String getPropertyFilePath() {
		return propertyFile == null ? null : propertyFile.getPath();
	}

	@Override
	public void load() throws IOException {
		// The stream is opened before the map is cleared, so a missing or unreadable file leaves
		// the current settings untouched.
		try (InputStream in = new FileInputStream(propertyFile)) {
			// Clearing first drops keys set since the last save that the file lacks, rather than
			// merging them.
			properties.clear();
			properties.load(in);
		}
	}

	@Override
	public void save() throws IOException {
		try (OutputStream out = new FileOutputStream(propertyFile)) {
			properties.store(out, null);
		}
	}

	@Override
	public void setPropertyFile(File file) {
		// Only records the file; nothing is read or written until load or save.
		propertyFile = file;
	}

	@Override
	public void saveAs(File file) throws IOException {
		// The file switches before writing, so later save and load calls and relative file
		// properties use the new location, even if this save throws.
		setPropertyFile(file);
		save();
	}

	@Override
	public boolean containsProperty(String key) {
		return properties.containsKey(key);
	}

	@Override
	public void removeProperty(String key) {
		// Removal goes through the common write path so listeners hear it with a null new value.
		setPropertyAsInternalString(key, null);
	}

	@Override
	public Iterator<String> getKeys() {
		// stringPropertyNames builds a separate set, so the iterator does not follow later
		// changes, and its order is not sorted.
		return properties.stringPropertyNames().iterator();
	}

	@Override
	public String getStringProperty(String key, String defValue) {
		String value = properties.getProperty(key);
		if (value == null) {
			return defValue;
		}
		// Unescapes: a backslash followed by n or t gives a newline or tab, followed by any other
		// character gives that character, and a lone trailing backslash is kept. The stored
		// characters a, \, \, n, \, n read back as a, \, n, newline.
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				c = value.charAt(++i);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
			}
			result.append(c);
		}
		return result.toString();
	}

	@Override
	public void setStringProperty(String key, String value) {
		// Backslashes are doubled before newlines and tabs are replaced; otherwise a backslash
		// already followed by n in the value would read back as a newline. The value must be
		// non-null.
		setPropertyAsInternalString(key, value.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t"));
	}

	@Override
	public String getPasswordProperty(String key, String defValue) {
		// Text that is not valid Base64 makes the decoder throw IllegalArgumentException, which
		// parse turns into the default.
		return parse(key, value -> new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8), defValue);
	}

	@Override
	public void setPasswordProperty(String key, String value) {
		// The Base64 form of the UTF-8 bytes holds only letters, digits, plus, slash and equals,
		// so it needs no escaping; anyone can decode it.
		setPropertyAsInternalString(key, Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public String[] getStringArrayProperty(String key, String[] defValue) {
		List<String> values = new ArrayList<>();
		// Elements live under key0, key1 and so on; reading stops at the first missing index, so a
		// gap hides every later element.
		for (int i = 0; containsProperty(key + i); i++) {
			values.add(getStringProperty(key + i, null));
		}
		// An empty stored array reads back as the default, just like a key with no elements.
		return values.isEmpty() ? defValue : values.toArray(new String[0]);
	}

	@Override
	public void setStringArrayProperty(String key, String[] value) {
		// Old elements are removed first so a shorter array leaves no tail: writing d, e over a,
		// b, c removes key0 to key2, then writes key0 and key1, each step notifying listeners.
		for (int i = 0; containsProperty(key + i); i++) {
			removeProperty(key + i);
		}
		for (int i = 0; i < value.length; i++) {
			setStringProperty(key + i, value[i]);
		}
	}

	@Override
	public int getIntProperty(String key, int defValue) {
		return getIntegerProperty(key, defValue);
	}

	@Override
	public void setIntProperty(String key, int value) {
		setIntegerProperty(key, value);
	}

	@Override
	public Integer getIntegerProperty(String key, Integer defValue) {
		// A non-numeric value makes Integer.valueOf throw NumberFormatException, an
		// IllegalArgumentException, so parse returns the default.
		return parse(key, Integer::valueOf, defValue);
	}

	@Override
	public void setIntegerProperty(String key, Integer value) {
		// Objects.toString with a null fallback yields null for a null value, which removes the
		// key.
		setPropertyAsInternalString(key, Objects.toString(value, null));
	}

	@Override
	public double getDoubleProperty(String key, double defValue) {
		return parse(key, Double::valueOf, defValue);
	}

	@Override
	public void setDoubleProperty(String key, double value) {
		setPropertyAsInternalString(key, String.valueOf(value));
	}

	@Override
	public boolean getBooleanProperty(String key, boolean defValue) {
		return getBooleanProperty(key, Boolean.valueOf(defValue));
	}

	@Override
	public void setBooleanProperty(String key, boolean value) {
		setBooleanProperty(key, Boolean.valueOf(value));
	}

	@Override
	public Boolean getBooleanProperty(String key, Boolean defValue) {
		String value = properties.getProperty(key);
		// Only the exact lowercase true and false count; any other text, such as TRUE or yes,
		// gives the default.
		return "true".equals(value) ? Boolean.TRUE : "false".equals(value) ? Boolean.FALSE : defValue;
	}

	@Override
	public void setBooleanProperty(String key, Boolean value) {
		setPropertyAsInternalString(key, Objects.toString(value, null));
	}

	@Override
	public int[] getIntArrayProperty(String key, int[] defValue) {
		return parseIntArray(key, Function.identity(), defValue);
	}

	@Override
	public void setIntArrayProperty(String key, int[] value) {
		// Decimal numbers joined by commas with no spaces, for example 1,-2,3; a null array
		// removes the key.
		setPropertyAsInternalString(key, value == null ? null
				: Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(",")));
	}

	@Override
	public Rectangle getRectangleProperty(String key, Rectangle defRectangle) {
		// Fewer than four numbers make the index access throw ArrayIndexOutOfBoundsException, so
		// parse returns the default; extra numbers are ignored.
		return parseIntArray(key, values -> new Rectangle(values[0], values[1], values[2], values[3]), defRectangle);
	}

	@Override
	public void setRectangleProperty(String key, Rectangle rect) {
		setIntArrayProperty(key, rect == null ? null : new int[] { rect.x, rect.y, rect.width, rect.height });
	}

	@Override
	public Dimension getDimensionProperty(String key, Dimension defDimension) {
		return parseIntArray(key, values -> new Dimension(values[0], values[1]), defDimension);
	}

	@Override
	public void setDimensionProperty(String key, Dimension dim) {
		setIntArrayProperty(key, new int[] { dim.width, dim.height });
	}

	@Override
	public Color getColorProperty(String key, Color defVal) {
		// A component outside 0 to 255 makes the Color constructor throw IllegalArgumentException,
		// so the default is returned.
		return parseIntArray(key, values -> new Color(values[0], values[1], values[2], values[3]), defVal);
	}

	@Override
	public void setColorProperty(String key, Color value) {
		setIntArrayProperty(key, new int[] { value.getRed(), value.getGreen(), value.getBlue(), value.getAlpha() });
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends Enum<T>> T getEnumProperty(String key, T def) {
		String value = properties.getProperty(key);
		if (value == null) {
			return def;
		}
		try {
			int colon = value.indexOf(':');
			// Splits at the first colon into class name and constant name. No colon makes
			// substring throw, an unknown class throws ClassNotFoundException, and an unknown
			// constant or non-enum class throws IllegalArgumentException; each gives the default.
			return (T) Enum.valueOf((Class) Class.forName(value.substring(0, colon)), value.substring(colon + 1));
		} catch (ClassNotFoundException | IllegalArgumentException | IndexOutOfBoundsException e) {
			return def;
		}
	}

	@Override
	public <T extends Enum<T>> void setEnumProperty(String key, T value) {
		// getDeclaringClass, not getClass, so a constant with its own body still stores its enum's
		// name.
		setPropertyAsInternalString(key, value == null ? null : value.getDeclaringClass().getName() + ":" + value.name());
	}

	@Override
	public String getFileProperty(String key, String defValue) {
		return getFileProperty(key, defValue, true);
	}

	@Override
	public String getFileProperty(String key, String defValue, boolean asAbsoluteFormat) {
		String value = getStringProperty(key, null);
		try {
			// A missing value returns the default before the directory is needed. Otherwise a
			// relative stored path is resolved against the property file's directory and
			// normalized; without a file, getDirectory throws and the default is returned.
			return value == null ? defValue : asAbsoluteFormat ? filePathUtils.getAbsolutePath(value, getDirectory()) : value;
		} catch (InvalidPathException e) {
			return defValue;
		}
	}

	@Override
	public void setFileProperty(String key, String value) throws InvalidPathException {
		// Only absolute locations are converted and so need a property file; relative ones are
		// stored unchanged. With the file at /r/conf/a.properties, /r/data/x.txt is stored as
		// ../data/x.txt.
		setStringProperty(key, new File(value).isAbsolute() ? filePathUtils.getRelativePath(value, getDirectory()) : value);
	}

	@Override
	public String getPropertyAsInternalString(String key) {
		return properties.getProperty(key);
	}

	@Override
	public void setPropertyAsInternalString(String key, String value) {
		// Both remove and setProperty return the previous value, or null if there was none, which
		// becomes the event's old value.
		Object oldValue = value == null ? properties.remove(key) : properties.setProperty(key, value);
		for (PropertyChangeListener listener : changeSupport.getPropertyChangeListeners()) {
			// Listeners are only added with a key, so the support returns each wrapped in a proxy
			// carrying that key.
			String masterKey = ((PropertyChangeListenerProxy) listener).getPropertyName();
			// A listener on recent hears recent0, recent1 and any other key starting with recent;
			// the event carries the listener's key and internal strings, and is sent even when the
			// value is unchanged.
			if (key.startsWith(masterKey)) {
				listener.propertyChange(new PropertyChangeEvent(this, masterKey, oldValue, value));
			}
		}
	}

	@Override
	public <T> T getProperty(String key, TypeHelper<T> helper, T defValue) {
		String value = getStringProperty(key, null);
		// The helper receives the unescaped string and is not called for a missing key.
		return value == null ? defValue : helper.convertFromString(value);
	}

	@Override
	public <T> void setProperty(String key, TypeHelper<T> helper, T value) {
		// The helper's string is escaped like any plain string, so it may contain newlines and
		// tabs.
		setStringProperty(key, helper.convertToString(value));
	}

	@Override
	public void addPropertyChangeListener(String key, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(key, listener);
	}

	@Override
	public void removePropertyChangeListener(String key, PropertyChangeListener listener) {
		// Removes only a registration made with the same key and listener.
		changeSupport.removePropertyChangeListener(key, listener);
	}

	/**
	 * Get the absolute path of the directory where
	 * the properties file is.
	 * 
	 * @return Directory of the properties file.
	 * @throws InvalidPathException If the settings have no file.
	 */
	private String getDirectory() throws InvalidPathException {
		if (propertyFile == null) {
			throw new InvalidPathException("Settings have no properties file");
		}
		// Made absolute first, so a relative property file path is taken from the working
		// directory.
		return propertyFile.getAbsoluteFile().getParent();
	}

	/**
	 * Get the property parsed by the given parser. If not
	 * found or if it does not parse, the given default value
	 * is returned.
	 * 
	 * @param <T> Property's type.
	 * @param key Property's key.
	 * @param parser Converts the stored value to the type.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	private <T> T parse(String key, Function<String, T> parser, T defValue) {
		String value = properties.getProperty(key);
		try {
			// Uses the raw internal string without unescaping, which fits the setters'
			// backslash-free forms.
			return value == null ? defValue : parser.apply(value);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			// Covers number format, Base64 and Color range errors and too few numbers; any other
			// exception propagates.
			return defValue;
		}
	}

	/**
	 * Get the property parsed from comma-separated numbers.
	 * If not found or if it does not parse, the given default
	 * value is returned.
	 * 
	 * @param <T> Property's type.
	 * @param key Property's key.
	 * @param constructor Converts the numbers to the type.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	private <T> T parseIntArray(String key, Function<int[], T> constructor, T defValue) {
		// An empty string gives an empty array, since splitting it yields one empty element that
		// parseInt would reject.
		return parse(key, value -> constructor.apply(value.isEmpty() ? new int[0]
				: Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray()), defValue);
	}
}
