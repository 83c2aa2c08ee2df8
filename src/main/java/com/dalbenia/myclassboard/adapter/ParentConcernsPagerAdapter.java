/*
 * Supplies one StatusWiseParentConcernsFragment page per entry in the status list, and the page
 * count equals the size of that list.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.StatusWiseParentConcernsFragment;
import com.dalbenia.myclassboard.model.ParentConcernStatusModelClass;

import java.util.ArrayList;

public class ParentConcernsPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<ParentConcernStatusModelClass> concernStatus = new ArrayList<>();

    public ParentConcernsPagerAdapter(@NonNull FragmentManager fm, ArrayList<ParentConcernStatusModelClass> status) {
        super(fm);
        concernStatus = status;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call from the status id at this position, so page 0 shows
        // the first status in the list.
        return new StatusWiseParentConcernsFragment(concernStatus.get(position).getStatusId());
    }

    @Override
    public int getCount() {
        return concernStatus.size();
    }
}
