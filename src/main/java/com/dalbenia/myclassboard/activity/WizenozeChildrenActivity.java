/*
 * Shows the child entries of one library unit, fetched from the server. onCreate reads the unit
 * id, subject id, unit name and server API from the intent, and the enrollment, branch and
 * academic-year ids from shared preferences. initializations stores ServerApi in preferences for
 * WizenozeContentTopicsActivity, hides both views and starts getContent. getTopics sends a
 * Retrofit request, and its callback shows either the list or the no-data text. onResume fetches
 * again and onStop hides the progress dialog.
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
import com.dalbenia.myclassboard.adapter.WizenozeChildrensAdapter;
import com.dalbenia.myclassboard.model.WizenozeChildrenModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WizenozeChildrenActivity extends AppCompatActivity {
    public static final String TAG = WizenozeChildrenActivity.class.getName();
    public String branchId = "0";
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String chapterJson = "";
    /**
     * Static and set in onCreate, so it points at the latest instance until that instance is
     * destroyed.
     */
    public static Activity activity;
    public Context context;
    public TextView mNoData;
    public ListView topicslv;
    public TransparentProgressDialog mProgressbar;
    public String unitID;
    /**
     * Each successful response replaces this reference with the response body rather than filling
     * the existing list.
     */
    public ArrayList<WizenozeChildrenModelClass> childrenList = new ArrayList<>();
    public String subjectId;
    public String unitName;
    public String serverApi;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor mEditor;

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizenoze_clidrens);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();

        // The defaults are the fields' own current values, which are still null, so a missing
        // extra leaves the field null.
        unitID = bundle.getString("UnitID", unitID);
        serverApi = bundle.getString("ServerApi", serverApi);
        subjectId = (bundle.getString("SubjectId", subjectId));
        unitName = (bundle.getString("UnitName", unitName));
        getSupportActionBar().setTitle(unitName);

        // This local shadows the sharedPreferences field, which is assigned later in
        // initializations.
        SharedPreferences sharedPreferences = context.getSharedPreferences("", MODE_PRIVATE);
        // Missing keys keep the "0" defaults above, so parseInt in getTopics then sends 0.
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        initializations();
    }

    public final void initializations() {
        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        mEditor = sharedPreferences.edit();
        mEditor.putString("ServerApi", serverApi);
        // save the server API to preferences
        mEditor.commit();
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        topicslv = (ListView) findViewById(R.id.lst_wizenoze_children);
        topicslv.setDividerHeight(0);
        mNoData.setVisibility(View.GONE);
        // Both views start hidden and only the response callback decides which one appears.
        topicslv.setVisibility(View.GONE);
        // onResume also calls getContent, so a first launch requests the list here and again right
        // after.
        getContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Calls super.onBackPressed directly, so Up behaves exactly like the system Back.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getContent() {
        if (Utility.hasNetworkConnection(context)) {
            getTopics();
        } else {
            // Offline, only a toast appears and both views stay hidden.
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTopics() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // The ids must be numeric strings, e.g. "12", "5" and "0"; a non-numeric or null value
        // makes parseInt throw before the request is sent.
        Call<ArrayList<WizenozeChildrenModelClass>> call = apiInterface.getWizeNozeLibraryUnitsNew(
                Integer.parseInt(subjectId),
                Integer.parseInt(unitID),
                Integer.parseInt(studentEnrollmentId),
                serverApi,Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<WizenozeChildrenModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WizenozeChildrenModelClass>> call, Response<ArrayList<WizenozeChildrenModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body shows the generic alert. An empty list shows the no-data text
                // instead.
                if (response != null && response.body() != null) {
                    // Clears the old list object before the field is pointed at the new body.
                    childrenList.clear();
                    childrenList = response.body();
                    WizenozeChildrensAdapter adapter = new WizenozeChildrensAdapter(context, WizenozeChildrenActivity.this, childrenList);
                    topicslv.setAdapter(adapter);

                    if (childrenList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        topicslv.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        topicslv.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(WizenozeChildrenActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WizenozeChildrenModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    // Network or parsing failures end the same way as a null body: the dialog is
                    // dismissed and an alert is shown.
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(WizenozeChildrenActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getContent();
    }

    @Override
    public void onStop() {
        // Dismissing on stop keeps the dialog from staying attached while the activity is not
        // visible.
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
