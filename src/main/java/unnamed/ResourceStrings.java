/*
 * Two groups of helpers. In the HTML group, resolveText is toDisplayText flattened to a String. In
 * the number group, parseInteger only boxes def and delegates to toInteger. readAll stands apart
 * and drains a reader.
 */
package unnamed;

import android.text.Html;

import java.io.IOException;
import java.io.Reader;

/**
 * Small string helpers: event texts that may hold HTML, and numbers stored as strings.
 */
public class ResourceStrings {

    /** The text with its HTML markup and entities resolved, as plain text; line breaks stay. */
    public static String resolveText(String text) {
        return toDisplayText(text).toString();
    }

    /** The text with its HTML markup applied, for a TextView; line breaks stay. */
    public static CharSequence toDisplayText(String text) {
        // Html.fromHtml treats raw newlines as spaces, so they are turned into <br> first.
        return Html.fromHtml(text.replace("\n", "<br>"));
    }

    /** The number in value, or def if value is null or no number. */
    public static Integer parseInteger(String value, int def) {
        return toInteger(value, def);
    }

    /** The number in value, or def (which may be null) if value is null or no number. */
    public static Integer toInteger(String value, Integer def) {
        if (value == null) {
            return def;
        }
        try {
            // An optional sign is accepted, so "-5" gives -5, while "5 " or "" give def.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Reads the reader to its end and closes it. */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        try {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        } finally {
            // The reader is closed even when read throws.
            reader.close();
        }
        return text.toString();
    }
}
