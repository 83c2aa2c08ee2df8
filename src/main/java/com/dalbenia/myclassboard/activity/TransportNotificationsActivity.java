/*
 * Fetches and lists the transport notifications for the student enrollment id kept in shared
 * preferences. onCreate sets the theme, the action bar and the views, and hides both the list and
 * the empty-state text. It fetches only when a network connection is present; otherwise a toast is
 * shown and both views stay hidden. getTransportNotifications calls the API asynchronously. Its
 * callback dismisses the spinner and then shows the list, shows the no-data text, or raises an
 * alert on a null body or a failed call. The Up button behaves as Back.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.TransportNotificationsAdapter;
import com.dalbenia.myclassboard.model.TransportNotificationsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportNotificationsActivity extends AppCompatActivity {
    private Activity activity;
    private ListView mNotifications;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_notifications);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Transport Notifications");
        activity = this;
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mNotifications = findViewById(R.id.lst_notification);
        mNoData = findViewById(R.id.txv_no_data);
        // Both stay hidden until the response picks one of them, so the screen is blank while
        // loading or when offline.
        mNotifications.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(this)) {
            getTransportNotifications();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTransportNotifications() {
        mProgressbar.show();
        // The id is stored as a string. A missing key falls back to "0", so the request is sent
        // for enrollment 0, and a non-numeric stored value throws here.
        int studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // enqueue returns at once, and on Android Retrofit delivers the callbacks on the main
        // thread, which is why they touch the views directly.
        apiService.GetTransportNotifications(studentEnrollmentId, Utility.getAPIKey(this)).enqueue(new Callback<ArrayList<TransportNotificationsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<TransportNotificationsModelClass>> call, Response<ArrayList<TransportNotificationsModelClass>> response) {
                // Dismissing before any branch guarantees that every outcome closes the spinner.
                mProgressbar.dismiss();
                // Retrofit leaves the body null for unsuccessful HTTP responses as well as for an
                // empty payload, so both end in the generic alert.
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else if (response.body().size() > 0) {
                    // The list becomes visible only when it has at least one item; an empty list
                    // falls through to the no-data text instead.
                    mNotifications.setAdapter(new TransportNotificationsAdapter(getApplicationContext(), response.body()));
                    mNotifications.setVisibility(View.VISIBLE);
                } else {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TransportNotificationsModelClass>> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the Up arrow enabled in onCreate; returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
