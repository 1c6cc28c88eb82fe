/*
 * Orders nulls first; for example, compare(null, "a") is -1 and compare("a", null) is 1.
 */
package unnamed;

/**
 * Null-safe string comparison.
 */
public class StringHelper {

    /** Like String.compareTo; null is equal to null and less than any string. */
    public static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
