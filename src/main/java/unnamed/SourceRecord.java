package unnamed;

/**
 * A record found by a {@link StringLookup}.
 */
public class SourceRecord {
}
