/*
 * Shows one category of notifications taken from a model passed in the fragment arguments.
 * onCreateView inflates the layout. onActivityCreated reads the "TYPE" string and the parcelable
 * model. It then picks the General, Attendance or Transport list and either binds an adapter to
 * the list view or shows the no-data text. onResume logs a page-view analytics event with the
 * stored username.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.NotificationsTypesAdapter;
import com.dalbenia.myclassboard.model.Attendance;
import com.dalbenia.myclassboard.model.General;
import com.dalbenia.myclassboard.model.NotificationsTypeModel;
import com.dalbenia.myclassboard.model.Transport;

import java.util.ArrayList;

public class NotificationCommonFragement extends Fragment
{
	// Logcat tag.
	private static final String TAG = "com.dalbenia.myclassboard.fragment.NotificationCommonFragement";

	// List View that shows the notification list.
	ListView mNotifications;
	
	// If Notifications are empty this will be visible.
	TextView mNoData;
	
	// List of Notifications.
	ArrayList<General> notificationList = null;
	
	// Notifications Types.
	private String type;
	
	// Notifications grouped by type.
	private NotificationsTypeModel notificationsTypeModel;
	
	// Custom List Adapter.
	private NotificationsTypesAdapter adapter;
	
	// Application Context.
	private Context context;
	
	// Parent Activity.
	private Activity activity;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_notification_common, container, false);
	}

	/**
	 * This is a callback method which is invoked after the onCreate method got
	 * invoked
	 * 
	 * @param savedInstanceState
	 *            - A Bundle object that saves the properties and data of the
	 *            current view in it in key value pair.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		context = activity.getApplicationContext();
		
		// Notification Fragment Initializing XML
		mNotifications = (ListView)getView().findViewById(R.id.notifications_listview);
		// Both views are looked up through getView(), which is non-null here because
		// onActivityCreated runs after onCreateView has returned the inflated layout.
		mNoData = (TextView) getView().findViewById(R.id.notifications_no_data_found_textView1);
		
		// The caller must supply a "NOTIFICATION_MODEL" parcelable, since every branch below calls
		// a getter on it without a null check.
		Bundle notificationsBundle = getArguments();
		type = notificationsBundle.getString("TYPE");
		notificationsTypeModel = (NotificationsTypeModel)notificationsBundle.getParcelable("NOTIFICATION_MODEL");
		
		// The match ignores case, so "general" and "GENERAL" both choose this branch. A null type
		// skips both named checks and ends in the transport branch.
		if(type != null && type.equalsIgnoreCase("GENERAL")){
			
			if(notificationsTypeModel.getGeneral()!= null && notificationsTypeModel.getGeneral().size() > 0 )
			{
				// The adapter receives the element class name as its item-type key, together with
				// the list of that type.
				adapter = new NotificationsTypesAdapter(context, General.class.getName(), notificationsTypeModel.getGeneral());
				mNoData.setVisibility(View.GONE);
				mNotifications.setVisibility(View.VISIBLE);
			}else
			{
				// On a null or empty list, no adapter is built here, so setAdapter later receives
				// null and the list stays empty while the no-data text shows.
				mNoData.setVisibility(View.VISIBLE);
				mNotifications.setVisibility(View.GONE);
			}
			
			
			
		}else if(type != null && type.equalsIgnoreCase("ATTENDANCE"))
		{
			if(notificationsTypeModel.getAttendance()!= null && notificationsTypeModel.getAttendance().size() > 0 )
			{
				adapter = new NotificationsTypesAdapter(context, Attendance.class.getName(), 
					notificationsTypeModel.getAttendance());
				mNoData.setVisibility(View.GONE);
				mNotifications.setVisibility(View.VISIBLE);
			}else
			{
				mNoData.setVisibility(View.VISIBLE);
				mNotifications.setVisibility(View.GONE);
			}
			
			
		}else
		{
			// Any type other than GENERAL or ATTENDANCE, for example "TRANSPORT" or "bus", is
			// shown as transport notifications.
			if(notificationsTypeModel.getTransport()!= null && notificationsTypeModel.getTransport().size() > 0 )
			{
				adapter = new NotificationsTypesAdapter(context, Transport.class.getName(),
					notificationsTypeModel.getTransport());
				mNoData.setVisibility(View.GONE);
				mNotifications.setVisibility(View.VISIBLE);
			}else
			{
				mNoData.setVisibility(View.VISIBLE);
				mNotifications.setVisibility(View.GONE);
			}
			
			
		}
		
		// Set adapter.
		mNotifications.setAdapter(adapter);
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
 		// The username saved under "usernamekey" defaults to an empty string when absent, and it
 		// is sent as "user_name" with the PAGE_NOTIFICATIONS event each time the fragment resumes.
 		String username = sharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_NOTIFICATIONS", bundle);
	}
	
	
}
