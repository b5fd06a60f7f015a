package net.sf.alnorix.setting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import net.sf.alnorix.file.FilePathUtils;
import net.sf.alnorix.file.InvalidPathException;

/**
 * Settings interface.
 *
 */
public interface Settings {
	
	/**
	 * Get the file paths utility for this settings. The
	 * object allows to convert between absolute and
	 * relative locations. On default, constructed
	 * settings has default file paths utility.
	 * 
	 * @return Settings' file paths utility.
	 */
	public FilePathUtils getFilePathUtils();
	
	/**
	 * Get the path of properties file.
	 * 
	 * @return String Path of properties file
	 */
	public String getPropertyFilePath();
	
	/**
	 * Load the properties.
	 * 
	 * @throws IOException If any occurs 
	 * reading from file.
	 */
	public void load() throws IOException;
	
	/**
     * Saves properties to current file.
     * 
     * @throws IOException If any occurs when writing file.
     */
	public void save() throws IOException;
	
	/**
	 * Set the properties file.
	 * 
	 * @param file Properties' file.
	 */
	public void setPropertyFile(File file);
	
	/**
	 * Saves properties to the given file.
	 * 
	 * @param file File to write properties to.
	 * @throws IOException If any occurs when writing file.
	 */
	public void saveAs(File file) throws IOException;
	
	/**
	 * Check if settings contain a property with the 
	 * given key.
	 * 
	 * @param key Property's key.
	 * @return True when the settings' property list
	 * has an entry for the specified key.
	 */
	public boolean containsProperty(String key);
	    
	/**
	 * Remove the property with the given key.
	 * 
	 * @param key Property's key.
	 */
	public void removeProperty(String key);
	
	/**
	 * Get the keys for properties contained in the 
	 * settings.
	 * 
	 * @return Iterator containing keys for stored 
	 * properties.
	 */
	public Iterator<String> getKeys();
	
	/**
	 * Get string property matching with the given key.
	 * If no corresponding property exists, the default
	 * value will be returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value which is returned
	 * in case of any errors.
	 * @return Property's value.
	 */
	public String getStringProperty(String key, String defValue);

	/**
	 * Set string property. If key already exists in the 
	 * settings, the value is replaced.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setStringProperty(String key, String value);

	/**
	 * Get password property. If no password exists
	 * in the settings, default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value.
	 * @return Property's value as a string.
	 */
	public String getPasswordProperty(String key, String defValue);

	/**
	 * Set password property. If key already exists 
	 * in the settings, the value is replaced.
	 * The value must not be handled as a plain text.
	 * Implementations must not store it as a plain
	 * text in any case; either the stored value
	 * is encoded somehow or the password is saved
	 * using a password or master key.
	 * 
	 * @param key Password property's key.
	 * @param value Password property's value.
	 */
	public void setPasswordProperty(String key, String value);

	/**
	 * Get property as a string array. Each entry
	 * is stored with key+index combination. Fetching
	 * stops at the first missing index. Each String
	 * value is stored with unique key, which is originated
	 * from the original key and the string index
	 * inside the returned array.
	 * 
	 * @param key Property's master key.
	 * @param defValue Default value which is returned in 
	 * case of any errors.
	 * @return Property's string array value.
	 */
	public String[] getStringArrayProperty(String key, String[] defValue);

	/**
	 * Set property as a string array. The strings are 
	 * indexed according the array's order. Old values 
	 * are cleaned first.
	 * Properties are stored with unique keys which are 
	 * originated from the given key and the string index
	 * inside the passed array.
	 * 
	 * @param key Property's master key.
	 * @param value Property's string array value.
	 */
	public void setStringArrayProperty(String key, String[] value);

	/**
	 * Get Integer property. If not found,
	 * the given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	public int getIntProperty(String key, int defValue);

	/**
	 * Set integer property. Replaces current
	 * value if exists.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setIntProperty(String key, int value);

	/**
	 * Get optional Integer property. If not found,
	 * the given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Value for the default
	 * @return Property's value.
	 */
	public Integer getIntegerProperty(String key, Integer defValue);

	/**
	 * Set optional integer property. Replaces current
	 * value if exists.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setIntegerProperty(String key, Integer value);
	
	/**
	 * Get Double property. If not found,
	 * the given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	public double getDoubleProperty(String key, double defValue);

	/**
	 * Set double property. Replaces current value
	 * if exists.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setDoubleProperty(String key, double value);

	/**
	 * Get Boolean property. If not found,
	 * the given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	public boolean getBooleanProperty(String key, boolean defValue);

	/**
	 * Set boolean property. Replaces current value if
	 * exists.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setBooleanProperty(String key, boolean value);

	/**
	 * Get optional Boolean property. If not found,
	 * given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value for the property.
	 * @return Property's value.
	 */
	public Boolean getBooleanProperty(String key, Boolean defValue);

	/**
	 * Set optional boolean property. Replaces current value
	 * if exists.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setBooleanProperty(String key, Boolean value);
	
	/**
	 * Get property as an integer array. If not found,
	 * the given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	public int[] getIntArrayProperty(String key, int[] defValue);

	/**
	 * Set property as an integer array.
	 * 
	 * @param key Property's key.
	 * @param value Property's value.
	 */
	public void setIntArrayProperty(String key, int[] value);
	
	/**
	 * Get property as a Rectangle. If no
	 * property is found, the given default
	 * value is returned.
	 * 
	 * @param key Property's key.
	 * @param defRectangle Default value.
	 * @return Property's value.
	 */
	public Rectangle getRectangleProperty(String key, Rectangle defRectangle);

	/**
	 * Set property as a Rectangle. If given
	 * rectangle is null, the property is removed.
	 * Replaces old value if exists.
	 * 
	 * @param key Property's key.
	 * @param rect The value of the property.
	 */
	public void setRectangleProperty(String key, Rectangle rect);

	/**
	 * Get property as a Dimension. If no
	 * property is found, the given default
	 * value is returned.
	 * 
	 * @param key Property's key.
	 * @param defDimension Default value.
	 * @return Property's value.
	 */
	public Dimension getDimensionProperty(String key, Dimension defDimension);

	/**
	 * Set property by Dimension. Replaces old value
	 * if exists.
	 * 
	 * @param key Property's key.
	 * @param dim The value of the property.
	 */
	public void setDimensionProperty(String key, Dimension dim);
	
	/**
	 * Get property as a color. If no property
	 * is found, given default value is returned.
	 * 
	 * @param key Property's key.
	 * @param defVal Default value.
	 * @return Property's value.
	 */
	public Color getColorProperty(String key, Color defVal);

	/**
	 * Set property by a color.
	 * 
	 * @param key Property's key.
	 * @param value The value of the property.
	 */
	public void setColorProperty(String key, Color value);
	
	/**
	 * Get property as an enum. If not found,
	 * the given default value is returned.
	 * Enum-class is stored as classname with : partition.
	 * 
	 * @param key Property's key.
	 * @param def Default value.
	 * @return Property's value.
	 */
	public <T extends Enum<T>> T getEnumProperty(String key, T def);

	/**
	 * Set property as an enum. If the given value is
	 * null, value for given key is removed.
	 * 
	 * @param key Property's key.
	 * @param value The value of the property.
	 */
	public <T extends Enum<T>> void setEnumProperty(String key, T value);
	
	/**
	 * Get absolute or relative file location from the given key.
	 * File paths are stored as a relative paths to the location
	 * of this settings. Normally, this will work just fine.
	 * However, if the given default value is already in file
	 * format, the absolute file path is returned instead of
	 * relative one.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value is returned in case of any
	 * errors.
	 * @return Property's value in absolute path format.
	 */
	public String getFileProperty(String key, String defValue);

	/**
	 * Get absolute or relative path of the given file location key.
	 * File paths are stored as a relative paths to the location
	 * of this settings. The caller must specify if it wants
	 * to have the result in absolute or in relative form.
	 * However, if the given default value is already in file
	 * format, the default value is returned instead.
	 * 
	 * @param key Property's key.
	 * @param defValue Default value is returned in case of any
	 * errors.
	 * @param asAbsoluteFormat Result is returned in absolute
	 * form if this flag is set to true. Otherwise it is stored
	 * relative to the settings' location.
	 * @return Property's value in either absolute or relative 
	 * path format, depending on the caller's preference.
	 */
	public String getFileProperty(String key, String defValue, boolean asAbsoluteFormat);
	
	/**
	 * Set property as a file location. The given value should be
	 * in absolute format. It is stored as a relative path
	 * to the location of this settings. Normally, this will work
	 * just fine. However, if the given value is already 
	 * in relative file path format, value is stored normally
	 * without relativizing.
	 * 
	 * @param key Property's key.
	 * @param value New property's value as a absolute path.
	 * @throws InvalidPathException If the given location cannot
	 * be converted to relative path to the location of this settings.
	 */
	public void setFileProperty(String key, String value) throws InvalidPathException;
	
	/**
	 * Get property as an internal string. If not found,
	 * null is returned. The returned property is a non-encoded
	 * internal representation which does not allow newlines or
	 * tabulator characters. This method is only used by Configurations
	 * in order to transform objects implementing InternalStringStoreable to
	 * inline properties and back.
	 * 
	 * @param key Property's key.
	 * @return Property's value or null if no value exists.
	 */
	public String getPropertyAsInternalString(String key);
	
	/**
	 * Set property underlying string value. The given value
	 * is not further encoded or decoded, thus the 
	 * string must be completely internal representation.
	 * This method is only used by Configurations
	 * in order to transform objects implementing InternalStringStoreable to
	 * inline properties and back.
	 * 
	 * @param key Optional key.
	 * @param value Underlying string value.
	 */
	public void setPropertyAsInternalString(String key, String value);
	
	/**
	 * Get property using the given type helper. The
	 * passed TypeHelper knows how to convert the
	 * actual property to the specific type. If not found,
	 * the given default value is returned.
	 * 
	 * @param <T> Property's type.
	 * @param key Property's key.
	 * @param helper Property's type helper.
	 * @param defValue Default value.
	 * @return Property's value.
	 */
	public <T> T getProperty(String key, TypeHelper<T> helper, T defValue);

	/**
	 * Set property using the given type helper.
	 * TypeHelper knows how to convert property of
	 * specific type to a string and send the string
	 * to the Settings which adds it further.
	 * 
	 * @param <T> Property's type.
	 * @param key Property's key.
	 * @param helper Type helper which converts a type
	 * into a string in a proper way.
	 * @param value Property's value.
	 */
	public <T> void setProperty(String key, TypeHelper<T> helper, T value);
	
	/**
	 * Add property change listener for particular key.
	 * The value of the key can be regarded as a master key;
	 * all keys starting with the same master key generate 
	 * property change for that master key. This allows to 
	 * listen whole arrays and multivalue settings generally
	 * with one PropertyChangeSupport.
	 * 
	 * @param key Master key.
	 * @param listener Listener of this settings.
	 */
	public void addPropertyChangeListener(String key, PropertyChangeListener listener);

	/**
	 * Remove property change listener for particular key that
	 * was previously added.
	 * 
	 * @param key Master key.
	 * @param listener Property change listener to remove.
	 */
	public void removePropertyChangeListener(String key, PropertyChangeListener listener);
}
