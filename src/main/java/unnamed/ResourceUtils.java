/*
 * Copies the whole raw resource into memory in 4 KB chunks and decodes it once at the end.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources.
 */
class ResourceUtils {

    /** The text of the raw resource rawId as it is (UTF-8), with no line ends added or removed. */
    static String readString(Context context, int rawId) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Decoding only after all bytes are in avoids splitting a multibyte UTF-8 character at
            // a buffer boundary.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
