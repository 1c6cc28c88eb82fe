/*
 * Feeds the HomeGuideNew pager with a fixed four pages. Each page fragment comes from
 * GuidePageFactory for its position, and the fragment manager given to the constructor holds their
 * saved state.
 */
package de.pribevan.calendareventreminder.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import unnamed.GuidePageFactory;

class HomeGuidePagerAdapter extends FragmentStatePagerAdapter {

    final HomeGuideNew activity;

    public HomeGuidePagerAdapter(HomeGuideNew activity,
            FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFactory.createPage(position);
    }

    @Override
    public int getCount() {
        // Positions passed to getItem therefore run from 0 to 3.
        return 4;
    }

}
