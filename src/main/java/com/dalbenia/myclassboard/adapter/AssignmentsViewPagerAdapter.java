/*
 * Supplies the pages of the assignments pager: page 0 is an OnlineAssignmentsFragment and every
 * other page is an AssignmentsFragment. Each fragment gets the academic year id in its arguments.
 * The page count is the tab count passed to the constructor.
 */
package com.dalbenia.myclassboard.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.AssignmentsFragment;
import com.dalbenia.myclassboard.fragment.OnlineAssignmentsFragment;

public class AssignmentsViewPagerAdapter extends FragmentStatePagerAdapter {
   int NumbOfTabs;
   int mAcademicyearId;

   public AssignmentsViewPagerAdapter(FragmentManager fm, int NumbOfTabsumb, int academicyearId) {
      super(fm);
      this.mAcademicyearId = academicyearId;
      this.NumbOfTabs = NumbOfTabsumb;
   }

   @Override
   public Fragment getItem(int position) {

      // A new Bundle is built for each call so each fragment owns its own arguments under the
      // "academic_year_id" key.
      Bundle bundle = new Bundle();
      bundle.putInt("academic_year_id", mAcademicyearId);
      if (position == 0) {
         OnlineAssignmentsFragment onlineAssignmentsFragment = new OnlineAssignmentsFragment();
         onlineAssignmentsFragment.setArguments(bundle);
         return onlineAssignmentsFragment;
      }

      // Any position other than 0 falls through to here, so with three tabs pages 1 and 2 both
      // show an AssignmentsFragment.
      AssignmentsFragment assignmentsFragment = new AssignmentsFragment();
      assignmentsFragment.setArguments(bundle);
      return assignmentsFragment;
   }

   @Override
   public int getCount() {
      return NumbOfTabs;
   }
}
