package net.sf.alnorix.file;

/**
 * Thrown when a file location cannot be converted
 * between absolute and relative forms.
 *
 */
public class InvalidPathException extends Exception {

	/**
	 * Exception is Serializable, so a fixed id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create the exception with the given message.
	 * 
	 * @param message Description of the invalid path.
	 */
	public InvalidPathException(String message) {
		super(message);
	}
}
