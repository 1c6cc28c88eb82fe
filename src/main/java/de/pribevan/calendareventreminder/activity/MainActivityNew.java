/*
 * Main screen showing a growing, day-based list of calendar alerts, with an action-bar spinner
 * that switches between the ListType modes. onCreate clears alerts, checks the license, restores
 * the list type from preferences or the launch extras, builds the list from today, registers the
 * reload and kill receivers and starts a one-second refresh timer whose task posts to handler. The
 * scroll position is saved into dateToShow, selectedAlertId and topOffset on pause and before each
 * reload broadcast, and replayed into listView.reload on resume. The timer is stopped in onPause
 * and onStop and restarted in onResume.
 */
package de.pribevan.calendareventreminder.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.ClearAlertsTask;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.CalendarObserverCrashPreventerService;
import de.pribevan.calendareventreminder.view.growinglistview.GrowingListAdapter;
import de.pribevan.calendareventreminder.view.growinglistview.LoadingStateListener;
import de.pribevan.calendareventreminder.view.reminderlist.DayEntriesAdapter;
import de.pribevan.calendareventreminder.view.reminderlist.DayEntriesListView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AlertNotifier;
import unnamed.CalendarTimeUtils;
import unnamed.EventQueryContext;
import unnamed.LicenseCheckTask;
import unnamed.LicenseChecker;
import unnamed.Logger;
import unnamed.RemoveDismissedTask;

public class MainActivityNew extends SherlockActivity implements LoadingStateListener {

    /**
     * ReloadReceiver reloads the list at the saved position on ACTION_RELOAD, and KillReceiver
     * finishes the activity on ACTION_KILL.
     */
    public static final String ACTION_RELOAD = "de.pribevan.calendareventreminder.action.RELOAD";
    public static final String ACTION_KILL = "de.pribevan.calendareventreminder.action.KILL";
    public static final String EXTRA_LIST_TYPE = "intent.extra.listtype";

    private static final int MENU_ITEM_SHOW = 1;
    private static final int MENU_ITEM_EDIT = 2;

    DayEntriesListView listView;
    private LicenseCheckTask loadTask;
    /**
     * -1 means no saved selection. It changes only when saveScrollPosition finds a visible alert.
     */
    long selectedAlertId = -1;
    int topOffset;
    /**
     * Stays 0 until the first save, and onResume skips its reload while it is 0.
     */
    long dateToShow;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Indexed by the saved list_type string, the EXTRA_LIST_TYPE int and the spinner position, so
     * the ListType order must match R.array.entries_for.
     */
    ListType[] listTypes = ListType.values();
    ListType listType = ListType.ALL;
    SharedPreferences preferences;
    /**
     * These flags make onDestroy unregister each receiver only if it was registered.
     */
    private boolean reloadReceiverRegistered = false;
    private BroadcastReceiver reloadReceiver = new ReloadReceiver(this);
    private boolean killReceiverRegistered = false;
    private BroadcastReceiver killReceiver = new KillReceiver(this);
    
    @SuppressLint("HandlerLeak")
	Handler handler = new RefreshHandler(this);
    
    private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	new ClearAlertsTask(this).execute();
    	// Must be set before checkLicensed and the list_type read below, both of which use it.
    	preferences = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId);
        super.onCreate(savedInstanceState);
        
        setTitle(getString(R.string.app_name));
        // requestWindowFeature has to come before setContentView. It enables the progress spinner
        // that onLoadingStarted and onLoadingFinished toggle.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // An invalid license opens LActivity instead. Only a valid one starts a LicenseCheckTask
        // here.
        if(checkLicensed()) {
        	EventQueryContext context = new EventQueryContext(getApplicationContext());
			LicenseCheckTask task = new LicenseCheckTask(context);
			task.execute(new Void[0]);
        }
        
        // list_type is stored as a string ordinal and defaults to ALL's ordinal, 1. A saved "0"
        // selects CER, while a non-numeric or out-of-range value throws.
        int indexOfListType = Integer.valueOf(preferences.getString("list_type", String.valueOf(listType.ordinal())));
        listType = listTypes[indexOfListType];
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
    		// A launch extra overrides the saved type for this start only and is not written back
    		// here.
    		if (extras.containsKey(EXTRA_LIST_TYPE)) {
    			listType = listTypes[extras.getInt(EXTRA_LIST_TYPE)];
    		}
		}

        setContentView(R.layout.activity_main_new);
        
        // setupNavigation selects the spinner position of listType, so listType must be final by
        // this point.
        setupNavigation();
        
        listView = (DayEntriesListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        
        // The list starts at the current day, and listView and listType must already be set.
        setupList();
        
        startRefresh();

        listView.setOnScrollListener(scrollListener);
        
        IntentFilter filter = new IntentFilter(ACTION_RELOAD);
        registerReceiver(reloadReceiver, filter);
        reloadReceiverRegistered = true;
        
        IntentFilter killFilter = new IntentFilter(ACTION_KILL);
        registerReceiver(killReceiver, killFilter);
        killReceiverRegistered = true;
        
        startService(new Intent(this, CalendarObserverCrashPreventerService.class));
        
        try {
        	RemoveDismissedTask removeDismissedTask = new RemoveDismissedTask(this, preferences);
			removeDismissedTask.execute();
	        
			ComponentName cn = new ComponentName(this, CalendarPreferencesActivity.class);
	        PackageInfo packageInfo = getPackageManager().getPackageInfo(cn.getPackageName(), 0);
	        
	        int viewedUsageGuide = preferences.getInt("viewed_usage_guide", 0);
	        SharedPreferences.Editor edit = preferences.edit();
	        // Show the usage guide on first start and after updates from versions older than 9
			if(viewedUsageGuide == 0 || viewedUsageGuide < 9) {
	        	// Only on upgrades, where a nonzero version was stored, are the saved launcher
	        	// package and class removed.
	        	if (viewedUsageGuide != 0) {
	        		 edit.remove("launcher_package");
		             edit.remove("launcher_class");
				}
	        	
	        	Intent guideIntent = new Intent("de.pribevan.calendareventreminder.action.GUIDE");
				startActivity(new Intent(guideIntent));
	        }
			// The current versionCode is stored on every start. So a stored 0 or 8 opens the
			// guide, while a stored 9 or more does not.
			edit.putInt("viewed_usage_guide", packageInfo.versionCode);
			edit.commit();
		} catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Exception!!", e);
		}
	}

	private void setupNavigation() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		// The spinner items come from R.array.entries_for, and their positions index listTypes.
		SpinnerAdapter mSpinnerAdapter = ArrayAdapter.createFromResource(getSupportActionBar().getThemedContext(), R.array.entries_for, R.layout.spinner_item_dropdown_nohint);
		
		ActionBar.OnNavigationListener mNavigationCallback = new NavigationListener(this);
		
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, mNavigationCallback);
		actionBar.setDisplayShowTitleEnabled(false);
		// NavigationListener ignores its first selection callback, so this initial selection does
		// not trigger a second reload.
		actionBar.setSelectedNavigationItem(listType.ordinal());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		stopRefresh();
		
		// The adapter is emptied here. onPause, which runs before onStop, has already stored a
		// nonzero dateToShow, so onResume's reload refills the list.
		GrowingListAdapter growingAdapter = listView.getGrowingAdapter();
		growingAdapter.clearItems();
		growingAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.list) {
			menu.setHeaderTitle(R.string.menu_context_header);
			menu.add(0, MENU_ITEM_SHOW, 0, getString(R.string.label_show));
			menu.add(0, MENU_ITEM_EDIT, 0, getString(R.string.label_edit));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes the growing adapter. A menu info of another type fails this cast
		// before the try.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    try {
	    	switch (item.getItemId()) {
	        case MENU_ITEM_SHOW:
	            CalendarAlert calendarAlert = (CalendarAlert) listView.getGrowingAdapter().getItemAt(info.position);
	            Logger.log("CALENDAR_EVENT_REMINDER", "Pressed show item event: " + calendarAlert + ", title: " + calendarAlert.getEventLocation());
	            AlertActions.viewEvent(MainActivityNew.this, Integer.valueOf(calendarAlert.getEventId()), calendarAlert.getBegin().toMillis(false), 
	            		calendarAlert.getEnd().toMillis(false), calendarAlert.getSource());
	            return false;
	        case MENU_ITEM_EDIT:
	        	CalendarAlert calendarAlertedit = (CalendarAlert) listView.getGrowingAdapter().getItemAt(info.position);
	        	Logger.log("CALENDAR_EVENT_REMINDER", "Pressed edit item event: " + calendarAlertedit + ", title: " + calendarAlertedit.getEventLocation());
	        	AlertActions.editEvent(MainActivityNew.this, Integer.valueOf(calendarAlertedit.getEventId()), calendarAlertedit.getBegin().toMillis(false), 
	        			calendarAlertedit.getEnd().toMillis(false), calendarAlertedit.getEventLocation(), calendarAlertedit.getTitle(), calendarAlertedit.getDescription(), calendarAlertedit.getSource());
	        	return false;
	        default:
	        	return super.onContextItemSelected(item);
	        }
	    }  catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Unknown error!", e);
			return false;
		}
	}
	
    private void setupList() {
    	long currentDate = CalendarTimeUtils.startOfCurrentDayMillis();
    	// getVisibleItemCount tells the list how many rows fill the screen for its first load.
    	listView.initialize(this, currentDate, getVisibleItemCount(), listType);
        
        registerForContextMenu(listView);
        
        listView.setFocusableInTouchMode(true);
		listView.requestFocus();
	}
	
	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			loadTask.release();
	        loadTask.cancel(true);
		}
		if (reloadReceiverRegistered) {
			reloadReceiverRegistered = false;
			unregisterReceiver(reloadReceiver);
		}
		if(killReceiverRegistered) {
			killReceiverRegistered = false;
			unregisterReceiver(killReceiver);
		}
		// Cancels the timer again even if onPause or onStop already did, which is harmless for a
		// Timer.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// Clearing listView makes any later RefreshTask run skip posting, because it checks for
		// null.
		listView = null;
		loadTask = null;
		super.onDestroy();
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		 	getSupportMenuInflater().inflate(R.menu.main_activity_actions_new, menu);
	        
	        return true;
	    }
	 
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		int itemId = item.getItemId();
		// SettingsMenuHandler gets the first chance at every item, and only ids it leaves
		// unhandled reach the switch.
		boolean handled = (new SettingsMenuHandler(MainActivityNew.this)).handleMenuItem(itemId);
		if(!handled) {
			switch (itemId) {
				case R.id.menu_item_today:
					Logger.log("CALENDAR_EVENT_REMINDER", "Going to today");
					long now = CalendarTimeUtils.startOfCurrentDayMillis();
					// -1 means no selected alert and 0 means no offset, so the list jumps to the
					// current day.
					listView.reload(now, false, -1, 0, listType, true);
					handled = true;
					break;
			}
		}
		return handled;
	}
	
	@Override
	 public void onPause() {
	     super.onPause();
	     stopRefresh();
	     // Stores the date, alert and offset that onResume replays into the reload.
	     saveScrollPosition();
	     Logger.debug("CALENDAR_EVENT_REMINDER", "onPause, dateToShow: " + dateToShow);
	 }

	 @Override
	 public void onResume() {
	     super.onResume();
	     Logger.debug("CALENDAR_EVENT_REMINDER", "onResume, dateToShow: " + dateToShow);
	     // dateToShow is 0 only before the first pause, when setupList in onCreate has already
	     // loaded today.
	     if (dateToShow != 0) {
	    	 listView.reload(dateToShow, false, selectedAlertId, topOffset, listType, true);
	     }
	     startRefresh();
	 }
	 
	 public int getVisibleItemCount() {
	        final Resources resources = getResources();
	        final DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        final int itemHeightPixels = resources.getDimensionPixelSize(R.dimen.min_row_height);
	        // Integer division rounds down. For example, 1280 px over a 96 px row gives 13.
	        return (metrics.heightPixels / itemHeightPixels);
	    }
	 
	 private boolean checkLicensed() {
		 // An invalid license opens LActivity and posts the ongoing notification, while a valid
		 // one cancels it, so the notification follows the latest check.
		 boolean isLicenseValid = LicenseChecker.isLicenseValid(preferences);
		 if (!isLicenseValid) {
			 startActivity(new Intent(MainActivityNew.this, LActivity.class));
			 AlertNotifier.showOngoingNotification(getApplicationContext());
		 } else {
		 	AlertNotifier.cancelOngoingNotification(getApplicationContext());
		 }
		 return isLicenseValid;
	 }
	 
	 /**
	  * With an empty list, dateToShow falls back to the current day and selectedAlertId and
	  * topOffset keep their old values. The selection is the alert's hash code, not an id.
	  */
	 final void saveScrollPosition() {
	    	long startTime = CalendarTimeUtils.startOfCurrentDayMillis();
	    	int firstVisiblePosition = listView.getFirstVisiblePosition();
			DayEntriesAdapter dayEntriesAdapter = (DayEntriesAdapter) listView.getGrowingAdapter();
			// INVALID_POSITION (-1) leaves dateToShow at today as well.
			if (firstVisiblePosition != -1 && listView.getCount() > 0) {
				startTime = dayEntriesAdapter.getItemTime(firstVisiblePosition);
				CalendarAlert alert = (CalendarAlert) dayEntriesAdapter.getItemAt(firstVisiblePosition);
				if (alert != null) {
					selectedAlertId = alert.hashCode();
					// A hash code of exactly -1 counts as no selection, so topOffset keeps its old
					// value.
					if (selectedAlertId != -1) {
						View firstVisibleChild = listView.getChildAt(0);
						// getChildAt(0) is the first visible row. Its top is zero or negative when
						// the row is partly scrolled off, and the reload replays it as the offset.
						topOffset = (firstVisibleChild == null) ? 0 : firstVisibleChild.getTop();
					}
				}
			}
			this.dateToShow = startTime;
	    }

	@Override
	public void onLoadingStarted() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	@Override
	public void onLoadingFinished() {
		setSupportProgressBarIndeterminateVisibility(false);
	}
	
	public void startRefresh() {
		// Cancels any earlier timer first so that only one runs. A cancelled Timer cannot be
		// reused, so a new one is created.
		stopRefresh();
		
		refreshTimer = new Timer();
		refreshTask = new RefreshTask(this);
		
		// The first run is at the next .100 ms mark one second on, then every 1000 ms. For
		// example, at 12:00:05.730 it first fires at 12:00:06.100. Fixed-rate scheduling runs
		// missed ticks in a quick burst after a delay.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MILLISECOND, 100);
		calendar.add(Calendar.SECOND, 1);
		
		refreshTimer.scheduleAtFixedRate(refreshTask, calendar.getTime(), 1000);
	}
	
	final void stopRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

    /**
     * Finishes the activity on ACTION_KILL and logs any exception.
     */
    public static final class KillReceiver extends BroadcastReceiver {
        final MainActivityNew activity;

        public KillReceiver(MainActivityNew mainActivityNew) {
            this.activity = mainActivityNew;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                Logger.log("CALENDAR_EVENT_REMINDER", "Received kill action.");
                activity.finish();
            } catch (Exception e) {
                Logger.logException("CALENDAR_EVENT_REMINDER", "Caught unknown exception!",e);
            }
        }
    }

    public static final class ReloadReceiver extends BroadcastReceiver {
        final MainActivityNew activity;

        public ReloadReceiver(MainActivityNew mainActivityNew) {
            this.activity = mainActivityNew;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                Logger.log("CALENDAR_EVENT_REMINDER", "Received reload action.");
                // Saving first keeps the current scroll position across the reload.
                activity.saveScrollPosition();
                // Falls back to the start of the current day if no date has been stored.
                if (activity.dateToShow == 0) {
                    activity.dateToShow = CalendarTimeUtils.startOfCurrentDayMillis();
                }
                activity.listView.reload(activity.dateToShow, false, activity.selectedAlertId, activity.topOffset, activity.listType, true);
            } catch (Exception e) {
                Logger.logException("CALENDAR_EVENT_REMINDER", "Caught unknown exception!",e);
            }
        }
    }
}
