/*
 * Two independent helpers. One asks ActivityManager for running tasks and keeps only the first;
 * the other asks the PackageManager for activities matching MAIN with category LAUNCHER.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Queries of running tasks and launchable apps.
 */
public class TaskQuery {

    /** The top running task among the n most recent, or null if there is none. */
    @SuppressWarnings("deprecation")
    public static RunningTaskInfo getRunningTask(Context context, int n) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(n);
        // getRunningTasks lists the most recent task first, so index 0 is the task in front; a
        // null or empty list gives null.
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /** The activities that appear in the launcher. */
    public static List<ResolveInfo> queryActivities(Context context, PackageManager pm) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(launcherIntent, 0);
    }
}
