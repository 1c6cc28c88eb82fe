/*
 * Static file helpers that write to the app log and report success as a boolean instead of
 * throwing. They cover recursive and single deletes, directory creation, and reading a UTF-8
 * stream into text.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    
    /**
     * Deletes children depth-first before the entry itself and stops at the first failure with
     * false; anything deleted before that failure stays deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return file.delete();
    }
    
    public static boolean deleteFileAtPath(String path) {
        boolean result = false;
        File file = new File(path);
        // A missing file gives false, the same result as a failed delete.
        if (file.exists()) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Deleting file: " + file);
            result = file.delete();
        } else {
            AppLog.log("CALENDAR_EVENT_REMINDER", "File doesn't exist: " + file);
        }
        return result;
    }
    
    public static boolean deleteFile(File file) {
        boolean result = false;
        if (file.exists()) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Deleting file: " + file);
            result = file.delete();
        } else {
            AppLog.log("CALENDAR_EVENT_REMINDER", "File doesn't exist: " + file);
        }
        return result;
    }
    
    /**
     * Returns true whenever something already exists at the path, without checking that it is a
     * directory; otherwise returns the result of mkdirs.
     */
    public static boolean ensureDirectory(File dir) {
        boolean ensuredDir = true;
        if (!dir.exists()) {
            ensuredDir = dir.mkdirs();
        }
        
        return ensuredDir;
    }

    public static String readStreamToString(InputStream is) {
        StringBuffer outputBuf = null;
        BufferedReader reader = null;

        try {
            outputBuf = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                // A newline is appended to each line read, so any original line endings become
                // "\n" and non-empty text always ends with one.
                outputBuf.append(line).append("\n");
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "EXCEPTION!", e);
            // On any read or decode error the fixed fallback text is returned; the finally block
            // still closes both the stream and the reader.
            return "No Changelog found!";
        } finally {
            try {
                if (is != null)
                    is.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                AppLog.log("CALENDAR_EVENT_REMINDER", "EXCEPTION!", e);
            }

        }

        return outputBuf.toString();
    }
}
