package unnamed;

import android.os.AsyncTask;

/**
 * Runs the license related work in the background.
 *
 */
@SuppressWarnings("rawtypes")
public class LicenseCheckTask extends AsyncTask {

	private EventQueryContext work;

	@Override
	protected Object doInBackground(Object... params) {
		// The parameters must be a Void array, as startLicenseCheck passes; otherwise the cast
		// throws ClassCastException.
		return executeWork((Void[]) params);
	}

	public LicenseCheckTask(EventQueryContext work) {
		this.work = work;
	}

	protected Void executeWork(Void... params) {
		work.run();
		return null;
	}

	/**
	 * Releases the work and drops the reference to it.
	 */
	public void release() {
		work.release();
		work = null;
	}

}
