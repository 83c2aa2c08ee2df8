/*
 * Supplies one DayFragment per timetable day to a view pager, titling each page with that day's
 * name.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.DayFragment;
import com.dalbenia.myclassboard.model.TimeTableDayModelClass;

import java.util.ArrayList;

public class TimetableViewPagerAdapter extends FragmentStatePagerAdapter {


    private ArrayList<TimeTableDayModelClass> days;

    public TimetableViewPagerAdapter(FragmentManager fm, ArrayList<TimeTableDayModelClass> days) {
        super(fm);

        this.days = days;

    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for each requested position, since FragmentStatePagerAdapter
        // may destroy and recreate pages as the user swipes.
        return new DayFragment(days.get(position));
    }

    @Override
    public int getCount() {
        // A null day list yields zero pages instead of an exception.
        if (days == null)
            return 0;
        return  days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getDay();
    }
}
