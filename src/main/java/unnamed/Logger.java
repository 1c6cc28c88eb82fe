package unnamed;

/**
 * The same logging as {@link AppLog}, under a second name.
 */
public class Logger {

    public static void log(String tag, String msg) {
        AppLog.log(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        AppLog.log(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        AppLog.debug(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        AppLog.error(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        AppLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        AppLog.verbose(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        AppLog.logException(tag, msg, tr);
    }

    public static String getLogFilePath(String tag) {
        return AppLog.getLogFilePath(tag);
    }

    public static boolean isFileLoggingEnabled() {
        return AppLog.isLoggingEnabled();
    }

    public static void writeLogFile() {
        AppLog.writeLogFile();
    }
}
