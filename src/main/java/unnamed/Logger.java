/*
 * Adds only isFileLoggingEnabled, which reads the same flag as AppLog.
 */
package unnamed;

/**
 * The same logging as {@link AppLog}, under a second name: its static methods are AppLog's.
 */
public class Logger extends AppLog {

    public static boolean isFileLoggingEnabled() {
        return AppLog.isLoggingEnabled();
    }
}
