package de.pribevan.calendareventreminder.activity;

import java.util.List;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.TaskQuery;
import unnamed.Logger;

public class CalendarEventReminderHomeHelper extends Activity
{
	/**
	 * Global preferences that hold the chosen launcher. onCreate sets them before calling
	 * onNewIntent, which reads them straight away.
	 */
	private SharedPreferences preferences;
	/**
	 * Intent extra keys read in onNewIntent. HomeGuideNew sends EXTRA_DO_NOTHING so this activity
	 * finishes without launching anything.
	 */
	public static final String EXTRA_SHOW_ONLY_DIALOG = "show_only_dialog";
	public static final String EXTRA_DO_NOTHING = "do_nothing";
	public static final String EXTRA_FORCE_SHOWING = "force_showing";
	/**
	 * Runs the delayed LaunchActivityRunnable and FinishRunnable on the thread that created this
	 * activity.
	 */
	private Handler handler;
	/**
	 * Built in showLauncherChooser; chooseLauncher reads entries from it, so it must be called
	 * only after a chooser has been built.
	 */
	private HomeActivityAdapter adapter;
	/**
	 * The chooser that is currently open. It is dismissed in onDestroy and replaced each time
	 * showLauncherChooser runs.
	 */
	Dialog dialog;
	PackageManager packageManager;
	
	@SuppressLint(
	{ "CommitPrefEdits", "CommitPrefEdits" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Logger.debug("CALENDAR_EVENT_REMINDER", "HomeHelper.onCreate()");
		// This must come before onNewIntent is called below, because onNewIntent reads preferences
		// at once.
		this.preferences = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId);
		this.handler = new Handler();
		Intent intent = this.getIntent();
		if (intent == null)
		{
			this.finish();
		}
		else
		{
			// The first intent takes the same routing path as later home presses.
			this.onNewIntent(intent);
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.dialog != null)
		{
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		Logger.debug("CALENDAR_EVENT_REMINDER", "HomeHelper.onNewIntent()");
		
		if (this.preferences.getBoolean("system_persistent", false))
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		this.packageManager = this.getPackageManager();
		TelephonyManager tmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		
		Bundle extras = intent.getExtras();
		boolean doNothing = false;
		boolean showOnlyDialog = false;
		boolean forceShowing = false;
		
		int guideVersion = this.preferences.getInt("viewed_usage_guide", 0);
		// A stored guide version of 1 to 8 removes the stored launcher on every intent, so
		// runRealHome shows the chooser again. For example, 5 clears it, while 0 (no guide viewed)
		// or 9 keeps it.
		if (guideVersion != 0 && guideVersion < 9)
		{
			Editor editor = this.preferences.edit();
			editor.remove("launcher_package");
			editor.remove("launcher_class");
			editor.commit();
		}
		
		// Without extras all three flags stay false, so only the intent category, the current
		// alert and the call state decide the outcome.
		if (extras != null)
		{
			try
			{
				showOnlyDialog = extras.getBoolean(EXTRA_SHOW_ONLY_DIALOG, false);
				doNothing = extras.getBoolean(EXTRA_DO_NOTHING, false);
				forceShowing = extras.getBoolean(EXTRA_FORCE_SHOWING, false);
			}
			catch (Exception e)
			{
				Logger.debug("CALENDAR_EVENT_REMINDER", "Could not get bundle data for unknown reason! Just ignoring...", e);
			}
		}
		
		try
		{
			// During an incoming ringing call, nothing is launched over the phone screen.
			if (doNothing || tmgr.getCallState() == TelephonyManager.CALL_STATE_RINGING)
			{
				Logger.debug("CALENDAR_EVENT_REMINDER", "Just finishing because of doNothing or ringing call");
				this.finish();
				return;
			}
			
			if (showOnlyDialog)
			{
				Logger.debug("CALENDAR_EVENT_REMINDER", "runRealHome(true)");
				runRealHome(true);
				return;
			}
			
			// This branch runs only without forceShowing and outside an off-hook call, and only if
			// the intent isn't a home intent or an alert is current. For example, a home press
			// while an alert is shown brings the alert back; a home press with no alert falls
			// through to runRealHome(false).
			if (!forceShowing && (!intent.hasCategory(Intent.CATEGORY_HOME) || (CalendarAlertFullscreen.getCurrentAlert() != null)) && tmgr.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK)
			{
				// Bring the alert screen to front
				Logger.debug("CALENDAR_EVENT_REMINDER", "create Intent for CalendarAlertFullscreen");
				
				Intent calendarAlert = new Intent(this, CalendarAlertFullscreen.class);
				calendarAlert.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				getApplicationContext().startActivity(calendarAlert);
				this.finish();
				return;
			}
			
			Logger.debug("CALENDAR_EVENT_REMINDER", "runRealHome(false)");
			runRealHome(false);
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "run real home because of Exception", e);
			runRealHome(false);
		}
		
	}
	
	private void runRealHome(boolean showOnlyDialog)
	{
		RunningTaskInfo info = TaskQuery.getRunningTask(this.getApplicationContext(), 2);
		String launcherPackage = this.preferences.getString("launcher_package", "");
		String launcherClass = this.preferences.getString("launcher_class", "");
		// showOnlyDialog opens the chooser with finish=false, so picking an entry only stores it.
		if (showOnlyDialog)
		{
			this.showLauncherChooser(false);
		}
		else if ("".equals(launcherPackage) || "".equals(launcherClass))
		{
			this.showLauncherChooser(true);
		}
		else
		{
			// Empty defaults keep the comparisons below free of null checks when no task info is
			// available.
			String activityPackage = "";
			String activityClass = "";
			if (info != null)
			{
				activityPackage = info.baseActivity.getPackageName();
				activityClass = info.baseActivity.getClassName();
			}
			
			// Without task info and within 480000 ms (8 minutes) of boot, the launcher is started
			// without finishing. This task moves to the back, and FinishRunnable is posted 7000 ms
			// later.
			if (info == null && SystemClock.uptimeMillis() < 480000)
			{
				Logger.debug("CALENDAR_EVENT_REMINDER", "startLauncher=" + false);
				this.startLauncher(info, launcherPackage, launcherClass, false);
				moveTaskToBack(true);
				handler.postDelayed(new FinishRunnable(this, this, launcherPackage, launcherClass), 7000);
			}
			else if (info != null && "android".equals(activityPackage) && "com.android.internal.app.ResolverActivity".equals(activityClass))
			{
				// The system's app chooser is on top
				this.finish();
			}
			else if (info != null && this.getApplicationContext().getPackageName().equals(activityPackage))
			{
				// One of our own activities is on top
				this.finish();
			}
			else
			{
				// Starten des regulaeren Home-Programms
				Logger.debug("CALENDAR_EVENT_REMINDER", "startLauncher=" + true);
				// Only this branch passes finish=true to the delayed launch.
				this.startLauncher(info, launcherPackage, launcherClass, true);
			}
		}
	}
	
	/**
	 * Posts LaunchActivityRunnable for the chosen launcher, after 50 ms by default. If the current
	 * task's base activity already is that launcher, it is also started at once, and for one
	 * specific launcher package the delay grows to 510 ms. A null currentTask leaves both strings
	 * empty, so the match fails and only the 50 ms post happens.
	 */
	public void startLauncher(RunningTaskInfo currentTask, String launcherPackage, String launcherClass, boolean finish)
	{
		String currentTaskPackage = "";
		String currentTaskClass = "";
		if (currentTask != null)
		{
			currentTaskPackage = currentTask.baseActivity.getPackageName();
			currentTaskClass = currentTask.baseActivity.getClassName();
		}
		ComponentName comp = new ComponentName(launcherPackage, launcherClass);
		int time = 50;
		if (currentTaskPackage.equals(launcherPackage) && (currentTaskClass.equals(launcherClass)))
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Task is equal to selected launcher");
			startComponent(comp);
			// currentTask is non-null here whenever launcherPackage is non-empty, as runRealHome
			// guarantees.
			if (currentTask.baseActivity.getPackageName().equals("com.htc.launcher"))
			{
				time += 460;
			}
		}
		
		handler.postDelayed(new LaunchActivityRunnable(this, this, comp, finish), time);
	}
	
	public void startComponent(ComponentName comp)
	{
		// The intent is routed only by its explicit component; it is kept out of the recent apps
		// list.
		Intent intent = new Intent("");
		intent.addCategory("");
		intent.setComponent(comp);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1000 is handled: an OK result starts the returned intent, and the
		// activity finishes whatever the result.
		if (requestCode == 1000)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				startActivity(data);
			}
			this.finish();
		}
	}
	
	/**
	 * Used to list launchers in the chooser, to resolve the default home (with CATEGORY_DEFAULT
	 * added), and by HomeGuideNew.
	 */
	public static Intent createHomeIntent()
	{
		Intent selector = new Intent(Intent.ACTION_MAIN);
		selector.addCategory(Intent.CATEGORY_HOME);
		return selector;
	}
	
	public void showLauncherChooser(boolean finish)
	{
		if (this.dialog != null)
		{
			// The old chooser goes without finishing this screen.
			this.dialog.setOnDismissListener(null);
			this.dialog.dismiss();
		}
		this.dialog = new Dialog(this);
		this.dialog.setTitle(R.string.choose_launcher);
		this.dialog.setContentView(R.layout.home_select_dialog);
		final ListView listView = (ListView) this.dialog.findViewById(R.id.home_select_list);
		Intent intent = CalendarEventReminderHomeHelper.createHomeIntent();
		this.adapter = new HomeActivityAdapter(this, this, intent);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new HomeItemClickListener(this, finish));
		this.dialog.setOnDismissListener(new HomeDismissListener(this));
		// finish=false always shows the dialog, even if only one launcher exists.
		if (listView.getCount() == 1 && finish)
		{
			// No dialog is shown, so choose the one app automatically by passing 0
			this.chooseLauncher(0, finish);
			this.finish();
		}
		else
		{
			this.dialog.show();
		}
	}
	
	/**
	 * Stores the component of the adapter entry at index. commit writes it before runRealHome can
	 * read it again. It always returns true.
	 */
	boolean chooseLauncher(int index, boolean launchImmediately)
	{
		Intent intent = this.adapter.getLaunchIntent(index);
		ComponentName comp = intent.getComponent();
		Editor e = this.preferences.edit();
		String packageName = comp.getPackageName();
		e.putString("launcher_package", packageName);
		String className = comp.getClassName();
		e.putString("launcher_class", className);
		e.commit();
		Logger.info("CALENDAR_EVENT_REMINDER", "Choosen home app: " + packageName + ", " + className);
		if (launchImmediately)
		{
			this.startActivity(intent);
		}
		return true;
	}
	
	/**
	 * The preferred activities of the current default home are cleared before the switch, so the
	 * system asks again which home to use.
	 */
	public static void setHomeEnabled(Context context, boolean enabled)
	{
		PackageManager packageManager = context.getPackageManager();
		clearDefaultHome(context, packageManager);
		
		if (enabled)
		{
			packageManager.setComponentEnabledSetting(getHomeComponent(context), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		else
		{
			packageManager.setComponentEnabledSetting(getHomeComponent(context), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}
	
	/**
	 * Any state other than explicitly disabled, including the manifest default, counts as enabled.
	 */
	public static boolean isHomeEnabled(Context context)
	{
		return PackageManager.COMPONENT_ENABLED_STATE_DISABLED != context.getPackageManager().getComponentEnabledSetting(getHomeComponent(context));
	}
	
	public static ComponentName getDefaultHomeComponent(PackageManager packageManager)
	{
		Intent selector = createHomeIntent();
		selector.addCategory(Intent.CATEGORY_DEFAULT);
		return selector.resolveActivity(packageManager);
	}
	
	public static ComponentName getHomeComponent(Context context)
	{
		return new ComponentName(context.getPackageName(), CalendarEventReminderHomeHelper.class.getName());
	}
	
	/**
	 * Any failure, for example when no default home resolves, is only logged.
	 */
	public static void clearDefaultHome(Context context, PackageManager packageManager)
	{
		try
		{
			ComponentName defaultHome = getDefaultHomeComponent(packageManager);
			packageManager.clearPackagePreferredActivities(defaultHome.getPackageName());
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Couldn't release home key", e);
		}
	}
	
	/**
	 * Compares the top task's base package with the default home package, ignoring case. When this
	 * app is the default home, the stored launcher package is compared instead. Only the first
	 * task of the two requested is checked; an empty list or any other failure yields false.
	 */
	public static boolean isOwnHomeShowing(Context context)
	{
		try
		{
			PackageManager manager = context.getPackageManager();
			ComponentName defaultHome = getDefaultHomeComponent(manager);
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> tasks = activityManager.getRunningTasks(2);
			RunningTaskInfo topTaskInfo = tasks.get(0);
			
			String shownPackage = topTaskInfo.baseActivity.getPackageName();
			String defaultPackage = defaultHome.getPackageName();
			
			if (context.getApplicationContext().getPackageName().equals(defaultPackage))
			{
				SharedPreferences globalPrefs = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
				defaultPackage = globalPrefs.getString("launcher_package", "");
			}
			
			Logger.debug("CALENDAR_EVENT_REMINDER", "Activityshown package: " + shownPackage + ", ActivityDefault package: " + defaultPackage);
			if (defaultPackage.equalsIgnoreCase(shownPackage))
			{
				return true;
			}
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Cannot determine active running task", e);
		}
		return false;
	}
}
