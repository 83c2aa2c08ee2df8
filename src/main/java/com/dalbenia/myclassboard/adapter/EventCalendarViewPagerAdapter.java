/*
 * Supplies the pages of a tabbed pager: position 0 gets EventCalenderFragment and every other
 * position gets HolidaysCalenderFragment, while the page count is the tab count given at
 * construction. FragmentStatePagerAdapter asks getItem for a new fragment when a page is needed
 * and may destroy off-screen pages, saving their state.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.EventCalenderFragment;
import com.dalbenia.myclassboard.fragment.HolidaysCalenderFragment;

public class EventCalendarViewPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    public EventCalendarViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // With 2 tabs, position 1 gets the holidays fragment; with more tabs, every extra page
        // also gets a holidays fragment.
        if (position == 0) {
            return new EventCalenderFragment();
        }
        return new HolidaysCalenderFragment();
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
