/*
 * Hosts two message tabs, "SMS Messages" and "My Messages", over a ViewPager whose
 * MessagesViewPagerAdapter is given the tab count. Setup runs in onActivityCreated, once the view
 * exists. A page-change listener moves the tab indicator when the user swipes, and the tab
 * listener moves the pager when a tab is tapped, so the two stay in step.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.MessagesViewPagerAdapter;

public class MessagesTabsFragment extends Fragment {

	Context context;
	private Activity activity;
	private int themeId = 1;


	SharedPreferences.Editor mEditor ;

	/**
	 * Static, so it is shared across instances and set again each time initializations runs.
	 */
	public static SharedPreferences mSharedPref;


	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_messages_tabs, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		activity = getActivity();
		context = activity.getApplicationContext();
		initializations();
	}



	@SuppressLint("NewApi")
	private void initializations() {

		mSharedPref = context.getSharedPreferences(
				"", Context.MODE_PRIVATE);
		mEditor = mSharedPref.edit();
		// Stored theme id, or 1 when the key is missing; every branch below sets a white
		// indicator.
		themeId = mSharedPref.getInt("ThemeIdKey", themeId);

		TabLayout tabLayout = (TabLayout) getView().findViewById(
				R.id.messages_tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText("SMS Messages"));
		tabLayout.addTab(tabLayout.newTab().setText("My Messages"));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);


		switch(themeId) {
			case 1: {
				tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
				break;
			}
			case 2: {
				tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
				break;
			}
			default: {
				tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
				break;
			}

		}



		final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.messages_tabs_view_pager);
		// The count is read after both tabs are added, so the adapter is told there are 2 pages;
		// the child fragment manager is used because the pages are nested inside this fragment.
		MessagesViewPagerAdapter adapter = new MessagesViewPagerAdapter(
				getChildFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
				tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// nothing
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// nothing
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		String username = mSharedPref.getString("usernamekey", "");

		Bundle bundle = new Bundle();
		bundle.putString("user_name", username);
		// Logs a page-view event with the stored user name, or an empty string if it is absent, on
		// every resume.
		FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MESSAGES_TABS", bundle);
	}

}
