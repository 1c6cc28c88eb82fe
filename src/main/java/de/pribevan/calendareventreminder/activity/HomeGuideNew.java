/*
 * Multi-page guide shown in a ViewPager with a circle page indicator. The action bar items are
 * rebuilt from the current page: the first page offers close instead of previous, and the last
 * page offers next-and-finish instead of next. Every way out goes through exitGuide. exitGuide
 * sets finishRequested and, if the home helper is enabled, starts a home intent with
 * EXTRA_DO_NOTHING, which the helper finishes at once. The guide then finishes in onStop.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

public class HomeGuideNew extends SherlockFragmentActivity
{
	public final static String ACTION_GUIDE = "de.pribevan.calendareventreminder.action.GUIDE";
	
	private ViewPager viewPager;
	private PageIndicator pageIndicator;
	/**
	 * Set only by exitGuide. onStop finishes the guide only when it is set, so simply leaving the
	 * screen keeps the guide alive.
	 */
	protected boolean finishRequested = false;
	private PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		SharedPreferences sharedPreferences = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId);
		String mainTheme = sharedPreferences.getString("main_theme", "theme_white");
		if("theme_black".equals(mainTheme))
		{
			// The theme must be set before super.onCreate to take effect.
			this.setTheme(R.style.CERThemeHomeGuide);	
		}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_guide_container_new);
		ActionBar ab = this.getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		
		this.viewPager = (ViewPager) this.findViewById(R.id.pager);
		this.pagerAdapter = new HomeGuidePagerAdapter (this, this.getSupportFragmentManager());
		this.viewPager.setAdapter(this.pagerAdapter);
		
		this.pageIndicator = (CirclePageIndicator) this.findViewById(R.id.titles);
		this.pageIndicator.setViewPager(this.viewPager);
		
		this.pageIndicator.setOnPageChangeListener(new HomeGuidePageListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuItem prev;
		// For a three-page guide, page 0 gets close and next, page 1 gets previous and next, and
		// page 2 gets previous and next-and-finish. A single page gets close and next-and-finish.
		if(this.viewPager.getCurrentItem() == 0)
		{
			prev = menu.add(Menu.NONE, R.id.guide_finish, 0, R.string.close_guide);
		}
		else
		{
			prev = menu.add(Menu.NONE, R.id.guide_previous, 0, R.string.guide_previous);
		}
		MenuItem next;
		if(this.viewPager.getCurrentItem() == this.pagerAdapter.getCount() - 1)
		{
			next = menu.add(Menu.NONE, R.id.guide_next_finish, 0, R.string.guide_next_and_finish);
		}
		else
		{
			next = menu.add(Menu.NONE, R.id.guide_next, 0, R.string.guide_next);
		}
		prev.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		next.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			case R.id.guide_previous:
				this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
				break;
			case R.id.guide_next:
				this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
				break;
			case R.id.guide_next_finish:
			case R.id.guide_finish:
			case android.R.id.home:
				this.exitGuide();
				// The guide finishes here directly instead of waiting for onStop.
				this.finish();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				
		}
		return handled;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The framework doesn't call onBackPressed from the back key below Eclair, so it is
			// called here. handled stays false, so super.onKeyDown still runs.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
			{
				this.onBackPressed();
			}
		}
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onBackPressed()
	{
		this.exitGuide();
		// Without the home helper no home screen covers the guide, so onStop would not finish it.
		if (!CalendarEventReminderHomeHelper.isHomeEnabled(this))
		{
			this.finish();
		}
	}
	
	protected void exitGuide()
	{
		this.finishRequested = true;

		if (CalendarEventReminderHomeHelper.isHomeEnabled(this))
		{
			Intent intent = CalendarEventReminderHomeHelper.createHomeIntent();
			// EXTRA_DO_NOTHING makes the helper finish without starting a launcher, so the guide
			// is hidden and then stopped.
			intent.putExtra(CalendarEventReminderHomeHelper.EXTRA_DO_NOTHING, true);
			this.startActivity(intent);
		}
		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Only a stop that follows exitGuide ends the guide.
		if (this.finishRequested)
		{
			this.finish();
		}
	}
}
