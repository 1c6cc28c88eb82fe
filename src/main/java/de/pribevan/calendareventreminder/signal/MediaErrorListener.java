/*
 * On a MediaPlayer error, resets and releases the player and clears the owner's field so later
 * silence calls skip it. Returning true marks the error as handled.
 */
package de.pribevan.calendareventreminder.signal;

import android.media.MediaPlayer;

import unnamed.AppLog;

class MediaErrorListener implements android.media.MediaPlayer.OnErrorListener {

    final AlarmSoundPlayer owner;

    MediaErrorListener(AlarmSoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLog.warning("CALENDAR_EVENT_REMINDER",
                "Error occurred while playing audio.");
        mp.reset();
        mp.release();
        owner.mediaPlayer = null;
        return true;
    }
}
