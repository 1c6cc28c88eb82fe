package unnamed;

import android.media.MediaPlayer;

/**
 * apply must run before restore and getStreamType. restore undoes what apply changed.
 */
public interface VolumeController
{
    void apply(MediaPlayer player);

    void restore();

    int getStreamType();

    int getMaxVolume();

    /** The volume the alarm plays at when the user stored none. */
    int getDefaultVolume();
}
