/*
 * Shows one list of notifications handed in by whoever creates it, or a no-data message when that
 * list is null or empty. Each time it resumes, it logs a page-view analytics event.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.adapter.NotificationsTypesAdapter;
import com.dalbenia.myclassboard.model.NotificationModel;

import java.util.ArrayList;

public class NotificationCommonFragment extends Fragment {
    public static final String TAG = NotificationCommonFragment.class.getName();
    public Context context;
    public Activity activity;
    public ListView mNotifications;
    public TextView mNoData;
    public String type;
    public ArrayList<NotificationModel> notifications = new ArrayList<>();

    /**
     * A fragment built with this constructor and no arguments keeps an empty list and a null type,
     * so it shows the no-data message. The system recreates the fragment through it, with the
     * arguments of the constructor below.
     */
    public NotificationCommonFragment() {
    }

    /**
     * The type is passed on to the list adapter. Both are kept in the arguments, the list as JSON,
     * so a recreated fragment shows them again.
     */
    public NotificationCommonFragment(String type, ArrayList<NotificationModel> notifications) {
        Bundle args = new Bundle();
        args.putString("Type", type);
        args.putString("Notifications", new Gson().toJson(notifications));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_transport_notifications, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        if (getArguments() != null) {
            type = getArguments().getString("Type");
            notifications = new Gson().fromJson(getArguments().getString("Notifications"), new TypeToken<ArrayList<NotificationModel>>() {}.getType());
        }
        mNotifications = (ListView) this.getView().findViewById(R.id.lst_notification);
        mNoData = (TextView) this.getView().findViewById(R.id.txv_no_data);
        // Exactly one of the list and the no-data text is visible; both visibilities are set so
        // neither keeps its layout default.
        if (notifications != null && notifications.size() > 0) {
            NotificationsTypesAdapter adapter = new NotificationsTypesAdapter(context, type, notifications);
            mNotifications.setAdapter(adapter);
            mNoData.setVisibility(View.GONE);
            mNotifications.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoData.setVisibility(View.VISIBLE);
            mNotifications.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored username is attached to the event, so each visit to this screen is logged per
        // user.
        String username = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("PAGE_NOTIFICATIONS", params);
    }
}
