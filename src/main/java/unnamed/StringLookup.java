package unnamed;

/**
 * Looks up a record by a string key.
 */
public interface StringLookup {
	/**
	 * Returns the record for the given key; null and missing-key handling is up to the
	 * implementation.
	 */
	public SourceRecord lookup(String key);
}
