package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.NotificationsPagerAdapter;
import com.dalbenia.myclassboard.model.NotificationsTypeModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment
{
	// Logcat tag.
	private static final String TAG = "com.dalbenia.myclassboard.fragment.NotificationsFragment";

	// Application Context.
	private Context context;

	// Parent Activity.
	private Activity activity;
	
	// Check the Internet Connection.
	private ConnectivityManager conMgr;

	private TabLayout tabLayout;
	private ViewPager viewPager;
	
	// A references of ProgressDialog.
	private TransparentProgressDialog mProgressbar;

	// The request under way; cancelled when the view is destroyed.
	private Call<NotificationsTypeModel> notificationsCall;
	
	SharedPreferences mSharedPref;
	
	/**
	 * Tab order is General, Attendance, Transport. The pager is sized from the tab count, and tab
	 * and page positions are kept in step.
	 */
	private CharSequence mTitles[]={"General","Attendance","Transport"};

	//StudentId
	private String userId = "0";
	
	// Selected theme id and the page to show after a refresh.
	private int themeId=1 ,position = 0;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_notifications, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		//Method to add  to have an options menu.
		setHasOptionsMenu(true);

		activity = getActivity();
		context = activity.getApplicationContext();

		// Notification Fragment Initializing XML
		viewPager = (ViewPager)getView().findViewById(R.id.notifications_view_pager);
		tabLayout = (TabLayout) getView().findViewById(R.id.notifications_tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText(mTitles[0]));
		tabLayout.addTab(tabLayout.newTab().setText(mTitles[1]));
		tabLayout.addTab(tabLayout.newTab().setText(mTitles[2]));
		
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// This call overrides the one above, so the tabs end up fixed.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinnerframe);
		
		// Defaults to "0", which is what the request sends when no user id is stored.
		userId = mSharedPref.getString("UseridKey", userId);
		//Theme.
		themeId=mSharedPref.getInt("ThemeIdKey",themeId);
		// Every branch sets the same indicator color.
		switch(themeId)
		{
			case 1: //default theme.
				tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.base_color_blue));
				break;
				
			case 2:
				tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.base_color_blue));
				break;
				
			default:
				tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.base_color_blue));
				break;
		}

		

		// Handles tab-to-page sync. Page-to-tab sync is added in onResponse, once the pager has an
		// adapter.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});

		getNotificationsTypes();
	}

	/**
	 * Get the notifications details.
	 */
	private void getNotificationsTypes()
	{
		//Check the Internet Connection.
		conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected())
		{
			getStudentNotifications();
		}
		else
		{
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Get notifcations details that are sent to Student/Parent Sections.
	 */
	private void getStudentNotifications()
	{
		// Show Progress Bar.
		if (mProgressbar != null && !mProgressbar.isShowing())
			mProgressbar.show();

		ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
		// userId must be an integer string, since parseInt runs before the call is sent.
		Call<NotificationsTypeModel> call = apiInterface.GetStudentNotifications(Integer.parseInt(userId), "YOUR_API_KEY");
		notificationsCall = call;


		// Call to get Notifications.
		call.enqueue(new Callback<NotificationsTypeModel>() {

			@Override
			public void onResponse(Call<NotificationsTypeModel> call, Response<NotificationsTypeModel> response) {

				// Dismiss the ProgressBar.
				if (mProgressbar != null && mProgressbar.isShowing())
					mProgressbar.dismiss();

				if (response != null && response.body() != null) {
					// Store data from the web service response.
					NotificationsTypeModel notificationsTypeModel = new NotificationsTypeModel();
					notificationsTypeModel = response.body();
					// A new pager adapter is built on each successful response. It uses this
					// fragment's child fragment manager and the tab count of 3.
					NotificationsPagerAdapter staggerdPagerAdapter = new NotificationsPagerAdapter(getChildFragmentManager(), notificationsTypeModel, tabLayout.getTabCount());
					viewPager.setAdapter(staggerdPagerAdapter);
					// Each successful load, including refreshes, replaces the listener added by the
					// previous load.
					viewPager.clearOnPageChangeListeners();
					viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
					// Restores the page saved by refresh. On the first load, position is 0.
					viewPager.setCurrentItem(position);

				} else {
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<NotificationsTypeModel> call, Throwable t) {
				// Dismiss the ProgressBar
				if (mProgressbar != null && mProgressbar.isShowing())
					mProgressbar.dismiss();
				if (call.isCanceled()) {
					return;
				}

				Utility.showAlertDialog(activity);
			}

		});


	}

	/**
	 * Method to add  to have an options menu.
	 */
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.notification_bar_icon, menu);

	}

	/**
	 * Method to handle action  selected from the actionbar.
	 * 
	 * @param item
	 *            - It is the action that is selected from the Actionbar.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item)
	{

		// Item position.
		int itemId = item.getItemId();

		switch (itemId)
		{
			// Remembers the visible page so the reload can return to it.
			case R.id.notifications_refresh:
				// Current Viewpager position.
				position = viewPager.getCurrentItem();
				// Reload the notifications.
				getNotificationsTypes();

				
				break;
		}

		// Returns the superclass result even after refresh has been handled.
		return super.onOptionsItemSelected(item);
	}
	
	/* 
	 * (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		 // Obtain the FirebaseAnalytics instance. 
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
 		String username = sharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Logs the same event name as each child NotificationCommonFragement.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_NOTIFICATIONS", bundle);
	}

	@Override
	public void onDestroyView() {
		if (notificationsCall != null) {
			notificationsCall.cancel();
		}
		if (mProgressbar != null && mProgressbar.isShowing()) {
			mProgressbar.dismiss();
		}
		super.onDestroyView();
	}
}
