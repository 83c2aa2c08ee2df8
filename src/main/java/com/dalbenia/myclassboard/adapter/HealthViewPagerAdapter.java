/*
 * Supplies the fragments for a pager: position 0 gets a new HealthDetailsFragment and every other
 * position a new HealthHistoryFragment. The page count is whatever the constructor received, so a
 * count of 3 would show the history page twice.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.HealthDetailsFragment;
import com.dalbenia.myclassboard.fragment.HealthHistoryFragment;

public class HealthViewPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    public HealthViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return new HealthDetailsFragment();
            }
            default: {
                return new HealthHistoryFragment();
            }
        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
