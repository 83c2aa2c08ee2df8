/*
 * Hosts upcoming and previous or expired Zoom classes as two tabs over a ViewPager whose pages
 * come from OnlineZoomClassesPagerAdapter. The SDK key and secret read from the arguments are
 * passed on to that adapter. Listeners keep the tabs and pager in step in both directions. Each
 * resume logs a page-view analytics event carrying the stored user name.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.OnlineZoomClassesPagerAdapter;

public class OnlineZoomClassesTabsFragment extends Fragment {

    private static final String TAG = OnlineZoomClassesTabsFragment.class.getCanonicalName();

    private Activity activity;
    private Context context;
    private String sdkKey = "", sdkSecret = "";

    public OnlineZoomClassesTabsFragment() {
    }

    // The key and secret are kept in the arguments, which the system keeps when it recreates the
    // fragment.
    public OnlineZoomClassesTabsFragment(String SDK_KEY, String SDK_SECRET) {
        Bundle args = new Bundle();
        args.putString("SdkKey", SDK_KEY);
        args.putString("SdkSecret", SDK_SECRET);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zoomclasses, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity and Context holders.
        activity = getActivity();
        context = activity.getApplicationContext();
        // Read here rather than in the constructor so they come from the arguments the system
        // restores when it recreates the fragment.
        sdkKey = getArguments().getString("SdkKey", "");
        sdkSecret = getArguments().getString("SdkSecret", "");

        initializations();
    }

    @SuppressLint("NewApi")
    private void initializations() {

        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);


        final TabLayout tabs = (TabLayout) getView().findViewById(R.id.tab_layout);

        tabs.addTab(tabs.newTab().setText("Upcoming Classes"));
        tabs.addTab(tabs.newTab().setText("Previous/Expired Classes"));

        // Scrollable mode lets each tab keep its label width instead of splitting the bar evenly.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The page count is taken after both tabs are added, so the adapter gets two. A tab added
        // after this line would not be counted.
        final OnlineZoomClassesPagerAdapter pagerAdapter = new OnlineZoomClassesPagerAdapter(getChildFragmentManager(), tabs.getTabCount(), sdkKey, sdkSecret);
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager updates the selected tab. The tab listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        viewPager.setCurrentItem(0);

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page at the same position.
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

        // Firebase Analytics
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", "");
        Bundle bundle1 = new Bundle();
        bundle1.putString("user_name", username);
        // The event name differs from the one logged by the per-date fragment, so the two screens
        // are counted separately.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ZOOM_TABS", bundle1);
    }

}
