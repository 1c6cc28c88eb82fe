/*
 * Page-change listener for the HomeGuideNew pager. Selecting a page makes the activity rebuild its
 * options menu, while the scroll callbacks do nothing.
 */
package de.pribevan.calendareventreminder.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

class HomeGuidePageListener implements ViewPager.OnPageChangeListener {

    final HomeGuideNew activity;

    HomeGuidePageListener(HomeGuideNew activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageSelected(int position) {
        // The menu is invalidated so it can be rebuilt for the newly selected page.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
