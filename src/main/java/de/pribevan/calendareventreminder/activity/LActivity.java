/*
 * Shows the license dialog while a license check started through LicenseChecker runs. The activity
 * stays until the ACTION_CLOSE broadcast reaches closeReceiver or it is destroyed. The receiver is
 * registered in onCreate and unregistered in onDestroy, which also releases and cancels the check
 * task.
 */
package de.pribevan.calendareventreminder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.LicenseCheckTask;
import unnamed.LicenseChecker;

public class LActivity extends Activity {

    /**
     * The only action closeReceiver listens for.
     */
    public static final String ACTION_CLOSE = "de.pribevan.calendareventreminder.action.CLOSE_L";

    AlertDialog dialog;
    private LicenseCheckTask loadTask;
    private BroadcastReceiver closeReceiver = new CancelReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        loadTask = LicenseChecker.startLicenseCheck(this);
        
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        registerReceiver(closeReceiver, filter);

        dialog = LicenseChecker.showLicenseDialog(this, this);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
		if (loadTask != null) {
			loadTask.release();
	        loadTask.cancel(true);
		}
	}
}
