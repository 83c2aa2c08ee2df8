/*
 * Hosts two tabs, "Health Details" and "Health History", above a ViewPager whose pages come from
 * HealthViewPagerAdapter, which is built on the child fragment manager. Tab taps move the pager
 * and pager swipes move the tab indicator, so the two stay in step both ways. It reads the theme
 * id from shared preferences before styling the indicator, hides the search menu item while shown,
 * and logs a page-view analytics event on each resume.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.HealthViewPagerAdapter;

public class HealthTabsFragment extends Fragment {

    Context context;
    private Activity activity;
    private int themeId = 1;
    /**
     * Because the field is static, it is shared across every instance and outlives this fragment;
     * initializations assigns it, and onResume reads through a local of the same name instead.
     */
    public static SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Reuses the attendance tabs layout, which must contain the tabs_layout and pager views
        // looked up in initializations.
        return inflater.inflate(R.layout.activity_attendance_tabs_fragment, container,false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();

        // initializations runs here rather than in onCreateView because it calls getView(), which
        // only returns the view once onCreateView has finished.
        initializations();
    }

    @SuppressLint("NewApi")
    private void initializations() {

        mSharedPref =context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // Theme id stays 1 when no value has been stored.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        final TabLayout tabLayout =  getView().findViewById(R.id.tabs_layout);
        // Two tabs are added, and getTabCount passes that count to the adapter, so adding or
        // removing a tab changes the number of pages.
        tabLayout.addTab(tabLayout.newTab().setText("Health Details"));

        tabLayout.addTab(tabLayout.newTab().setText("Health History"));

        // Fill gravity together with fixed mode spreads both tabs evenly over the width without
        // scrolling.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        switch(themeId){
            case 1:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_action_details_frag_color_orange));
                break;
            case 2:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_action_details_frag_color_orange));
                break;
            default:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_action_details_frag_color_orange));
        }

        final ViewPager viewPager =  getView().findViewById(R.id.pager);


        // The adapter is built on this fragment's child fragment manager.
        final HealthViewPagerAdapter adapter = new HealthViewPagerAdapter (getChildFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);

        // This listener makes pager swipes update the selected tab, while the listener below
        // handles the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used directly as the page index, so tab order must match the
                // adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userid = mSharedPref.getString("usernamekey","");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",userid);

        FirebaseAnalytics mFirebase = FirebaseAnalytics.getInstance(activity);
        // Because this runs on every resume, returning to this screen logs another PAGE_HEALTH
        // event tagged with the stored user name.
        mFirebase.logEvent("PAGE_HEALTH", bundle);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Opting into the options menu makes onCreateOptionsMenu below run for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host menu must already contain action_editserch, because findItem returns null
        // otherwise; the item is hidden while this screen is shown.
        final MenuItem nMenuCompose = menu.findItem(R.id.action_editserch);
        nMenuCompose.setVisible(false);
    }
}
