/*
 * Supplies the fragment for each tab of a pager: position 0 gets a new SMSMessagesFragment and
 * every other position a new MessagesFragment, with the tab count fixed by the constructor.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.MessagesFragment;
import com.dalbenia.myclassboard.fragment.SMSMessagesFragment;

public class MessagesViewPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    public MessagesViewPagerAdapter(FragmentManager fm, int NumberofTabs) {
        super(fm);
        this.NumbOfTabs = NumberofTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new SMSMessagesFragment();
        } else {
            // Any position other than 0 lands here, e.g. position 1 with two tabs.
            return new MessagesFragment();
        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
