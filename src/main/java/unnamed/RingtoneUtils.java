/*
 * getRingtoneTitle goes from uri to title through RingtoneManager.getRingtone. getRingtonesByTitle
 * goes the other way: it walks RingtoneManager's cursor over all sound types and pairs each row's
 * title column with the uri for that row's position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps ringtones between their uri and their title, so a settings backup can name a ringtone by
 * title and find it again on another device.
 */
public class RingtoneUtils {

    /** The title of the ringtone at uri, or null if uri is null or no ringtone is there. */
    public static String getRingtoneTitle(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
        return ringtone == null ? null : ringtone.getTitle(context);
    }

    /** Title to uri of every ringtone, notification and alarm sound on the device. */
    public static Map<String, String> getRingtonesByTitle(Context context) {
        Map<String, String> ringtones = new HashMap<String, String>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALL);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            // Titles are the map keys, so when two sounds share a title the row read later wins
            // and only its uri is kept.
            ringtones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.getPosition()).toString());
        }
        return ringtones;
    }
}
