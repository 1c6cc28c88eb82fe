/*
 * Every public logging method funnels into write, which adds any stack trace to the message and
 * always prints to android.util.Log. Only while loggingEnabled is true does keep run: it formats a
 * timestamped line, stores it with its tag in a bounded in-memory list, and appends it to that
 * tag's file. writeLogFile later rebuilds each tag's file from that list alone. keep and
 * writeLogFile are both static synchronized, so they share the class monitor, which guards
 * keptLines and the shared TIME_FORMAT.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * Tag-based logging to android.util.Log. While loggingEnabled is set (the "enable_logging"
 * preference), every line is also appended to the tag's file in the log directory
 * (external storage "cer/log"), and kept in memory so writeLogFile can write the log of this
 * process again after the file was deleted.
 */
public class AppLog {

    /**
     * Read on every write; when false, lines reach android.util.Log only and are neither kept nor
     * written to a file.
     */
    public static boolean loggingEnabled = false;

    /** Lines kept in memory for writeLogFile; older lines are dropped. */
    private static final int MAX_KEPT_LINES = 1000;

    /** Each entry is {tag, line}. */
    private static final LinkedList<String[]> keptLines = new LinkedList<String[]>();

    /**
     * SimpleDateFormat holds mutable state, so it is used only inside keep, which is synchronized.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void warning(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void trace(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /** The directory that holds the log files of all tags. */
    public static File getLogDirectory(String tag) {
        // The tag parameter is not used: every tag shares the cer/log directory under external
        // storage, and only the file name differs per tag.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "cer", "log");
    }

    public static File getLogFile(String tag) {
        // Example: tag "Alerts" gives the file Alerts.log in that directory.
        return new File(getLogDirectory(tag), tag + ".log");
    }

    public static String getLogFilePath(String tag) {
        return getLogFile(tag).getAbsolutePath();
    }

    /**
     * Writes the lines kept in memory to their tags' files, replacing what the files held.
     */
    public static synchronized void writeLogFile() {
        // LinkedHashMap keeps tags in the order their first kept line appears, and each tag's
        // lines stay in logging order.
        Map<String, StringBuilder> textByTag = new LinkedHashMap<String, StringBuilder>();
        for (String[] entry : keptLines) {
            StringBuilder text = textByTag.get(entry[0]);
            if (text == null) {
                text = new StringBuilder();
                textByTag.put(entry[0], text);
            }
            text.append(entry[1]);
        }
        // append is false, so each file is overwritten with only its kept lines. Older lines that
        // were already dropped from memory are lost from the file, and files of tags with no kept
        // line are left as they are.
        for (Map.Entry<String, StringBuilder> tagText : textByTag.entrySet()) {
            writeToFile(tagText.getKey(), tagText.getValue().toString(), false);
        }
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (tr != null) {
            // The stack trace becomes part of the message, so it is printed and kept as a single
            // entry.
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, msg);
        if (loggingEnabled) {
            keep(priority, tag, msg);
        }
    }

    private static synchronized void keep(int priority, String tag, String msg) {
        // The level letter is indexed from Log.VERBOSE (2): VERBOSE gives 'V', DEBUG 'D', INFO
        // 'I', WARN 'W' and ERROR 'E', which covers every level the methods above pass. Example: a
        // warn call with tag Alerts gives "<time> W/Alerts: text".
        String line = TIME_FORMAT.format(new Date()) + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg + "\n";
        keptLines.add(new String[] {tag, line});
        // Checked after each add, so the list never holds more than MAX_KEPT_LINES entries; the
        // oldest entry goes first.
        if (keptLines.size() > MAX_KEPT_LINES) {
            keptLines.removeFirst();
        }
        // The file append happens while the lock is held, so lines from concurrent callers land in
        // the same order in memory and in the file.
        writeToFile(tag, line, true);
    }

    private static void writeToFile(String tag, String text, boolean append) {
        FileWriter writer = null;
        try {
            FileUtils.ensureDirectory(getLogDirectory(tag));
            // append true adds a single line (from keep); false replaces the whole file (from
            // writeLogFile).
            writer = new FileWriter(getLogFile(tag), append);
            writer.write(text);
        } catch (IOException e) {
            // android.util.Log only: logging through AppLog here would come back to this file
            Log.w(tag, "Cannot write log file " + getLogFile(tag), e);
        } finally {
            // writer stays null when anything before the open fails, so only a writer that was
            // opened gets closed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w(tag, "Cannot close log file " + getLogFile(tag), e);
                }
            }
        }
    }
}
