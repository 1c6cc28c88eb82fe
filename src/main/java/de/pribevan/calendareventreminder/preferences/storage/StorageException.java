package de.pribevan.calendareventreminder.preferences.storage;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class StorageException extends Exception {
	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	private static final long serialVersionUID = 8947436507418931320L;

	/**
     * Construct a StorageException with the specified detail message and
     * nested exception.
     *
     * @param msg the detail message
     * @param cause the nested exception
     */
    public StorageException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Construct a StorageException with the specified detail message.
     *
     * @param msg the detail message
     */
    public StorageException(String msg) {
        super(msg);
    }
}
