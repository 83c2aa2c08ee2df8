/*
 * Shows a student's fee transaction statuses for the stored academic year in a list. On creation
 * it reads the user, enrollment, branch, academic year and class ids from shared preferences,
 * binds the views and requests the list; onResume requests it again and logs a page-view analytics
 * event. Each request first checks connectivity, then shows a progress dialog and calls the remote
 * API asynchronously through Retrofit. The callback fills a new adapter and switches between the
 * list and a no-data message. The request, its callbacks and onStop share one progress dialog, and
 * each checks isShowing before changing it.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FeeTransactionStatusAdapter;
import com.dalbenia.myclassboard.model.FeeTransactionStatusModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeTransactionStatusActivity extends AppCompatActivity {

    public String TAG = FeeTransactionStatusActivity.class.getName();
    Activity activity;
    Context context;
    /**
     * Static, so every instance shares it; it is reassigned in each onCreate and applied to the
     * no-data text.
     */
    public static Typeface mLatoFont;

    PullToRefreshListView mPullRefreshListView;
    ListView mListView;

    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;

    TextView mShowNodataText;

    /**
     * Filled once in onCreate; mStudentEnrollmentID is parsed as an int when the request is built.
     */
    String mUserId, mStudentEnrollmentID, mBranchId;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    int mAcademicYearId, mClassId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_transaction_status);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = FeeTransactionStatusActivity.this;
        context = activity.getApplicationContext();

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Fee Transaction Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // Each getString/getInt falls back to the field's current value, which is null or 0 when
        // onCreate first runs, so a missing key leaves the field null or 0.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchId = mSharedPref.getString("BranchIdKey", mBranchId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);

        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // setUpIds must run before the load, because loading hides mShowNodataText and the request
        // uses the progress dialog that setUpIds creates.
        setUpIds();
        loadFeeTransactionDetails();
    }


    private void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.earth_load);

        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        mShowNodataText = findViewById(R.id.nodata);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mLatoFont);

        // The pull listener only stamps the header's last-updated label with the current date and
        // time; it does not reload any data.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // DISABLED turns off pulling in both directions, so the list is reloaded through onResume
        // rather than by a gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        String username = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_TRANSACTION_STATUS", params);
        // On a fresh launch this follows the call in onCreate, so two requests are sent; returning
        // to the activity refreshes the list.
        loadFeeTransactionDetails();
    }

    /**
     * Requests data only when an active network is available and connected; otherwise it shows a
     * toast and leaves the previously shown list as it was.
     */
    private void loadFeeTransactionDetails() {
        mShowNodataText.setVisibility(View.GONE);
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getViewTransactionsStatus();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Get Fee Transaction Details
     */

    private void getViewTransactionsStatus() {

        // The isShowing check keeps overlapping requests, such as those from onCreate and
        // onResume, from showing an already visible dialog again.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface api = ApiClient.getClient1(context)
                .create(ApiInterface.class);

        // Integer.parseInt throws NumberFormatException when the stored enrollment id is null or
        // not numeric, and the exception leaves this method before anything is enqueued.
        final Call<ArrayList<FeeTransactionStatusModelClass>> call = api.GetViewTransactionsStatus(Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, "YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<FeeTransactionStatusModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTransactionStatusModelClass>> call, Response<ArrayList<FeeTransactionStatusModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A missing body, as Retrofit gives for a non-2xx status, is treated like a
                // failure and shows the generic alert.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else {
                    ArrayList<FeeTransactionStatusModelClass> viewTrscStsLst = new ArrayList<>();
                    viewTrscStsLst = response.body();
                    // Each response builds a fresh adapter that replaces the previous one instead
                    // of appending to it.
                    FeeTransactionStatusAdapter adapter = new FeeTransactionStatusAdapter(context, viewTrscStsLst);
                    mPullRefreshListView.setAdapter(adapter);
                    // With zero transactions the list is hidden and the "No Data Available" text
                    // is shown instead.
                    if (viewTrscStsLst.size() > 0) {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mPullRefreshListView.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeTransactionStatusModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Transport and conversion errors reach this point and show the same alert as a
                // missing body.
                Utility.showAlertDialog(activity);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action-bar Up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Dismissed so the dialog does not stay up after the activity stops; the reload in
        // onResume shows it again.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
