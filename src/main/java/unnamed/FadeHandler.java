/*
 * Handler bound to the fader's looper; each message it receives, whatever its what value, advances
 * the fade by one volume step.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FadeHandler extends Handler
{
    final VolumeFader fader;


    public FadeHandler(VolumeFader fader, Looper looper)
    {
        super(looper);
        this.fader = fader;
    }

    @Override
    public void handleMessage(Message msg)
    {
        fader.increaseVolume();
    }
}
