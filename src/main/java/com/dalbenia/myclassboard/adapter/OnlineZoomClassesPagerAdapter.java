/*
 * Supplies the fragments for a tabbed pager of online classes. Position 1 gets the
 * previous-classes fragment, and every other position gets a new scheduled-classes fragment built
 * with the two SDK strings from the constructor. The tab count is whatever the caller passes in,
 * so a count of 2 shows each page once.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.PreviousOnlineZoomClassesFragment;
import com.dalbenia.myclassboard.fragment.ScheduledOnlineZoomClassesFragment;

public class OnlineZoomClassesPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;
    private String sdkKey="", sdkSecret="";

    public OnlineZoomClassesPagerAdapter(FragmentManager fm, int NumOfTabs, String sdkKey, String sdkSecret) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position)
        {
            case 1:
                return new PreviousOnlineZoomClassesFragment();


            default:
                return new ScheduledOnlineZoomClassesFragment(sdkKey, sdkSecret);
        }

    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
