/*
 * Starts playback of the given file, or of the ringtone when file is null.
 */
package de.pribevan.calendareventreminder.signal;

public interface ToneCallback {
    public void playTune(boolean force, String file);
}
