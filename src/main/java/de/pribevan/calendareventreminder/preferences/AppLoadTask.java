/*
 * Builds one AppInfo per activity returned by TaskQuery.queryActivities, on a background thread,
 * while feeding a ListPreferenceAppSelector along the way. The selector gets onLoadingStarted on
 * the UI thread, then the total count from the worker thread, then one progress index per entry,
 * and finally the whole list through onAppsLoaded on the UI thread.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.TaskQuery;

/**
 * An instance of this class is responsible for loading all available apps on
 * the device (used for the application selection dialog).
 */
public class AppLoadTask extends AsyncTask<Void, Integer, List<AppInfo>> {

	private Context context;
	private ListPreferenceAppSelector appSelector;
	
	public AppLoadTask(Context context, ListPreferenceAppSelector appSelector) {
		this.context = context;
		this.appSelector = appSelector;
	}
	

	@Override
	protected void onPreExecute() {
		appSelector.onLoadingStarted();
	}
	
        
	@Override
	protected List<AppInfo> doInBackground(Void... params) {
		AppLog.debug("CALENDAR_EVENT_REMINDER", "Start loading apps");
        PackageManager pm = context.getPackageManager();        
        List<ResolveInfo> activities = TaskQuery.queryActivities(context, pm);
        // This runs on the worker thread before any progress is published, so the selector knows
        // the total before the first index arrives.
        appSelector.setAppCount(activities.size());
        List<AppInfo> items = new ArrayList<AppInfo>();
        int currentIndex = 0;
        for (ResolveInfo resolveInfo : activities) {
        		// Progress is published before each entry is built, so the index counts the apps
        		// already finished. With 10 activities the selector sees 0 through 9, never 10.
        		publishProgress(currentIndex);
        		AppInfo appInfo = new AppInfo();
        		appInfo.setLabel(resolveInfo.loadLabel(pm).toString());
        		appInfo.setPackageName(resolveInfo.activityInfo.applicationInfo.packageName);
        		appInfo.setIcon(resolveInfo.loadIcon(pm));
                items.add(appInfo);
                currentIndex++;
        }
        return items;
	}
	
	
    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }
	
	
	protected void reportProgress(Integer... values) {
		// Only the first value is read; doInBackground publishes exactly one index per call.
		int index = values[0].intValue();
		appSelector.setLoadingProgress(index);
	}
	
	
	@Override
	protected void onPostExecute(final List<AppInfo> results) {
	    deliverResult(results);
	}
	
	
	protected void deliverResult(final List<AppInfo> results) {
		AppLog.debug("CALENDAR_EVENT_REMINDER", "Finished loading apps");
		// The list keeps the order the query returned; no sorting happens here.
		appSelector.onAppsLoaded(results);
	}


}
