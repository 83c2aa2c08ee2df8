/*
 * Supplies one page per category to a ViewPager: each page is a new
 * SchoolStoreIndividualItemsFragment built from the category at that index, and the page count
 * follows the list's size.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.SchoolStoreIndividualItemsFragment;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsCatsModelClass;

import java.util.ArrayList;

public class SchoolStoreIndividualItemCatsViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList =new ArrayList<>();

    public SchoolStoreIndividualItemCatsViewPagerAdapter(FragmentManager fm, ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList) {
        super(fm);
        this.catWiseItemList=catWiseItemList;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this whenever it must create a page, so a fresh fragment is
        // built each time instead of being cached here.
        return new SchoolStoreIndividualItemsFragment(catWiseItemList.get(position));
    }

    @Override
    public int getCount() {
        return catWiseItemList.size();
    }
}
