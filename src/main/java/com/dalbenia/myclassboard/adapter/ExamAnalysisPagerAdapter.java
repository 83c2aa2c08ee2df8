/*
 * Supplies the pages of a tabbed pager, with one tab per given title. The first tab shows a
 * month-wise exam analysis and every later tab shows a subject result page. The titles array alone
 * sets both the page count and each tab label.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.MonthWiseExamsAnalysisFragment;
import com.dalbenia.myclassboard.fragment.SubjectResultFragment;

public class ExamAnalysisPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence[] Titles;

    public ExamAnalysisPagerAdapter(FragmentManager fm, CharSequence[] titles) {
        super(fm);
        this.Titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MonthWiseExamsAnalysisFragment();
        }
        // Any position past 0 gets a new SubjectResultFragment, so with three titles positions 1
        // and 2 both show one.
        return new SubjectResultFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
}
