/*
 * Pages of the profile screen: position 0 is the personal details fragment, and every other
 * position is the parent fragment.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.ParentFragment;
import com.dalbenia.myclassboard.fragment.PersonalFragment;

public class ProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    public ProfileViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new PersonalFragment();
        }
        return new ParentFragment();
    }

    @Override
    public int getCount() {
        // The count comes from the caller, so with three tabs positions 1 and 2 would both show a
        // parent fragment.
        return NumbOfTabs;
    }
}
