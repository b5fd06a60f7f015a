package net.sf.alnorix.setting;

/**
 * TypeHelper interface. Converts a property of
 * specific type to a string and back, so that
 * Settings can store it.
 *
 * @param <T> Property's type.
 */
public interface TypeHelper<T> {

	/**
	 * Convert the given value to a string.
	 * 
	 * @param value Property's value.
	 * @return Value as a string.
	 */
	public String convertToString(T value);

	/**
	 * Convert the given string back to a value.
	 * 
	 * @param value Property's value as a string.
	 * @return Property's value.
	 */
	public T convertFromString(String value);
}
