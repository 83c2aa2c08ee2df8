/*
 * Provides the gate pass tabs of a pager: pre-approved passes at position 0, pending at 1, and
 * previous passes at every later position, each page being a new fragment. The caller sets the tab
 * count, so a count above 3 adds more previous-pass pages.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.PendingGatePassFragment;
import com.dalbenia.myclassboard.fragment.PreApprovedGatePassFragment;
import com.dalbenia.myclassboard.fragment.PreviousGatePassesFragment;

public class GatePassViewPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    public GatePassViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PreApprovedGatePassFragment();
            case 1:
                return new PendingGatePassFragment();
            default:
                return new PreviousGatePassesFragment();
        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
