/*
 * Broadcast receiver tied to one LActivity. When it fires, it cancels that activity's waiting
 * dialog if one is set and shows a short cancel message. It then finishes the activity.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import de.pribevan.calendareventreminder.R;

final class CancelReceiver extends BroadcastReceiver {

    final LActivity activity;

    CancelReceiver(LActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.activity.dialog != null) {
            this.activity.dialog.cancel();
            Toast.makeText(
                    context,
                    context.getString(R.string.WaitForGooglePlayServiceDialogCanceledMessage),
                    Toast.LENGTH_SHORT).show();
        }

        // Runs even when no dialog was set, so every broadcast closes the activity.
        this.activity.finish();
    }

}
