/*
 * Lists the topics belonging to one query, fetched from the server. onCreate sets the title from
 * QueriesName and loads the student ids from shared preferences. initializations reads QueryID
 * from the intent and ServerApi from preferences, where WizenozeChildrenActivity stored it.
 * getTopics sends both ids with the server API and key, then fills the list through
 * WizenozeContentTopicsAdapter or shows the no-data text. The list is fetched again on every
 * resume, and onStop dismisses the progress dialog.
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.WizenozeContentTopicsAdapter;
import com.dalbenia.myclassboard.model.WizezoneContentTopicsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WizenozeContentTopicsActivity extends AppCompatActivity {
    public static final String TAG = WizenozeContentTopicsActivity.class.getName();
    public String branchId = "0";
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String chapterJson = "";
    /**
     * Static and pointing at the latest instance until that instance is destroyed.
     */
    public static Activity activity;
    public Context context;
    public TextView mNoData;
    public ListView topicslv;
    public TransparentProgressDialog mProgressbar;
    public String queryId;
    /**
     * Replaced by each response body rather than filled in place.
     */
    public ArrayList<WizezoneContentTopicsModelClass> topicList = new ArrayList<>();
    public SharedPreferences mSharedPref;
    public String serverApi;

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizenoze_content_topics);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        String queriesName = bundle.getString("QueriesName", "");
        getSupportActionBar().setTitle(queriesName);
        SharedPreferences sharedPreferences = context.getSharedPreferences("", MODE_PRIVATE);
        // Missing preference keys keep the "0" defaults, so a student with no stored enrollment is
        // sent as 0.
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        initializations();
    }

    public final void initializations() {
        // Read here rather than in onCreate; with no QueryID extra the field stays null and
        // parseInt in getTopics throws.
        queryId = getIntent().getExtras().getString("QueryID", queryId);
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // Depends on WizenozeChildrenActivity having committed ServerApi first; otherwise the
        // field keeps its null default.
        serverApi = mSharedPref.getString("ServerApi", serverApi);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        topicslv = (ListView) findViewById(R.id.lst_wizenoze_content_topics);
        topicslv.setDividerHeight(0);
        mNoData.setVisibility(View.GONE);
        topicslv.setVisibility(View.GONE);
        // Together with onResume, a fresh launch sends this request twice.
        getContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getContent() {
        if (Utility.hasNetworkConnection(context)) {
            getTopics();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTopics() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // queryId and studentEnrollmentId must parse as integers, e.g. "7" and "0"; the request
        // goes through ApiClient.getClient1 like the children screen.
        Call<ArrayList<WizezoneContentTopicsModelClass>> call = apiInterface.getWizeNozeLibraryTopics(
                Integer.parseInt(queryId),
                Integer.parseInt(studentEnrollmentId),
                serverApi,Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<WizezoneContentTopicsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WizezoneContentTopicsModelClass>> call, Response<ArrayList<WizezoneContentTopicsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body shows an alert, while an empty list shows the no-data text.
                if (response != null && response.body() != null) {
                    // Clears the previous list object before the field is pointed at the new one.
                    topicList.clear();
                    topicList = response.body();
                    WizenozeContentTopicsAdapter adapter = new WizenozeContentTopicsAdapter(context, WizenozeContentTopicsActivity.this, topicList);
                    topicslv.setAdapter(adapter);

                    if (topicList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        topicslv.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        topicslv.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(WizenozeContentTopicsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WizezoneContentTopicsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    // Failures dismiss the dialog and show the same alert as a null body.
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(WizenozeContentTopicsActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the topics each time the screen returns to the foreground.
        getContent();
    }

    @Override
    public void onStop() {
        // Prevents the dialog from staying shown after the activity leaves the screen.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
