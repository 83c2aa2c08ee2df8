/*
 * Lists school store notifications for the student enrollment stored in shared preferences.
 * onCreate binds the layout through data binding, creates the progress dialog, reads the
 * enrollment id and, if a network is connected, fetches the notifications once. The response
 * attaches a SchoolStoreNotificationsAdapter to the list and switches between the list and the
 * no-data text. onResume only logs an analytics page event, so the list is not reloaded when the
 * screen returns to the foreground.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.databinding.ActivitySchoolStoreNotificationsBinding;
import com.dalbenia.myclassboard.adapter.SchoolStoreNotificationsAdapter;
import com.dalbenia.myclassboard.model.NotificationsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unused")
public class SchoolStoreNotificationsActivity extends AppCompatActivity {

    private Context context;
    private Activity activity;

    /**
     * The generated binding gives typed access to the layout's lstNotifications and txvNoData
     * views.
     */
    private ActivitySchoolStoreNotificationsBinding binding;

    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    /**
     * Falls back to "0", which parses to 0 in the request when no enrollment id is stored.
     */
    private String studentEnrollmentId = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DataBindingUtil both sets the content view and returns the binding, so this must run
        // before any binding field is read.
        binding = DataBindingUtil.setContentView(SchoolStoreNotificationsActivity.this,
                R.layout.activity_school_store_notifications);
        Constants.setAppTheme(getApplicationContext(), getWindow(),
                getSupportActionBar());
        activity = this;
        context = activity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mSharedPref = Utility.getSharedPrefs(context);

        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // A zero divider height removes the separator lines between notification rows.
        binding.lstNotifications.setDividerHeight(0);

        getSupportActionBar().setTitle("School Store Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fetched once per creation; onResume does not repeat it.
        getStudentNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish() the switch falls through, so the method returns whatever the superclass
        // returns for the home item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getStudentNotifications() {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected active network triggers the request; otherwise a toast is shown and
        // both views stay as laid out.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreNotifications();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreNotifications() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored enrollment string is parsed here; a non-numeric value throws before the call
        // is queued.
        Call<ArrayList<NotificationsModel>> call = apiService.GetSchoolStoreNotifications(Integer.parseInt(studentEnrollmentId),"YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<NotificationsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NotificationsModel>> call, Response<ArrayList<NotificationsModel>> response) {
                // Dismissed before the body check, so the spinner disappears whatever the outcome.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A null body, as Retrofit gives for non-2xx responses, shows the generic alert
                // dialog instead of the list.
                if (response != null && response.body() != null) {
                    ArrayList<NotificationsModel> notificationsArrayList = new ArrayList<>();
                    notificationsArrayList = response.body();
                    // The adapter is set even for an empty list, replacing anything shown before.
                    SchoolStoreNotificationsAdapter storeNotificationsAdapter = new SchoolStoreNotificationsAdapter(context, notificationsArrayList);
                    binding.lstNotifications.setAdapter(storeNotificationsAdapter);
                    // For example, two notifications show the list, while an empty array shows the
                    // no-data text.
                    if (notificationsArrayList.size() > 0) {
                        binding.lstNotifications.setVisibility(View.VISIBLE);
                        binding.txvNoData.setVisibility(View.GONE);
                    }else {
                        binding.lstNotifications.setVisibility(View.GONE);
                        binding.txvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NotificationsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Network or parsing failures get the same alert as an empty response body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics only; the user name falls back to empty when not stored.
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = pref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_NOTIFICATIONS", params);
    }
    @Override
    protected void onStop() {
        // Dismissing on stop keeps the spinner from remaining attached after the activity leaves
        // the screen.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }
}
