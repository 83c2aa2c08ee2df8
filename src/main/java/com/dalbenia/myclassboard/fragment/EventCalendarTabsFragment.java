/*
 * Shows a page with two tabs, School Calendar and Holidays, whose pages come from
 * EventCalendarViewPagerAdapter inside a ViewPager. onActivityCreated reads the theme id from
 * shared preferences, adds the tabs, colours the tab indicator by theme and links the tabs and the
 * pager in both directions. onResume logs an analytics page event.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.EventCalendarViewPagerAdapter;

public class EventCalendarTabsFragment extends Fragment {

    /**
     * Because the field is static, every instance of this class shares the preferences object
     * assigned last.
     */
    public static SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;


    Context context;

    //  theme Id
    private int themeId = 1;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tabs_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        context = getActivity().getApplicationContext();

        initializations();

    }

    @SuppressLint("NewApi")
    private void initializations() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        final TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);

        // The tab count, two, is passed to the adapter below, so adding or removing a tab here
        // changes how many pages the adapter is told to provide.
        tabLayout.addTab(tabLayout.newTab().setText("School Calendar"));
        tabLayout.addTab(tabLayout.newTab().setText("Holidays"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // Theme 2 gets its own indicator colour, while theme 1 and any other id use theme_1.
        switch (themeId) {
            case 1:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_1));
                break;
            case 2:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_2));
                break;
            default:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_1));
        }

        final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
        final EventCalendarViewPagerAdapter adapter = new EventCalendarViewPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping selects the matching tab, and the listener below moves the pager when a tab is
        // tapped, so tabs and pages stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
        // context is available here because onActivityCreated assigns it before onResume runs.
        SharedPreferences sharedPreferences=context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userNameKey=sharedPreferences.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name", userNameKey);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_EVENT_CALENDAR", params);
    }
}
