/*
 * Shows a list of queries passed in by the caller, with no network request. onCreate sets the
 * title from ChildrenTitle and reads the student ids from shared preferences. initializations
 * takes the parcelable WizenozeQueriesList extra and binds it through WizenozeQueriesAdapter, or
 * shows the no-data text when the extra is absent. The list is built once per creation and is not
 * refreshed on resume.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.WizenozeQueriesAdapter;
import com.dalbenia.myclassboard.model.WizenozeQueriesModelClass;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

import java.util.ArrayList;

public class WizenozeQueriesActivity extends AppCompatActivity {
    public static final String TAG = WizenozeQueriesActivity.class.getName();

    public String branchId = "0";
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String chapterJson = "";
    public ArrayList<WizenozeQueriesModelClass> wizenozeQueriesList = new ArrayList<>();
    /**
     * Static and pointing at the latest instance until it is destroyed; it is given to the adapter
     * as its Activity.
     */
    public static Activity activity;
    public Context context;
    public TextView mNoData;
    public ListView querieslv;
    public TransparentProgressDialog mProgressbar;
    public String childrenTitle;

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizenoze_queries);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // The default is the field's own null value, so a missing extra leaves the title unset.
        childrenTitle = bundle.getString("ChildrenTitle", childrenTitle);
        getSupportActionBar().setTitle(childrenTitle);

        SharedPreferences sharedPreferences = context.getSharedPreferences("", MODE_PRIVATE);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        initializations();
    }

    public final void initializations() {
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        querieslv = (ListView) findViewById(R.id.lst_wizenoze_queries);
        querieslv.setDividerHeight(0);

        // A missing extra gives null and the no-data text. A non-null empty list still takes the
        // first branch and shows an empty list view.
        wizenozeQueriesList = getIntent().getParcelableArrayListExtra("WizenozeQueriesList");
        if(wizenozeQueriesList != null){
            WizenozeQueriesAdapter adapter = new WizenozeQueriesAdapter(context, activity, wizenozeQueriesList);
            querieslv.setAdapter(adapter);
            mNoData.setVisibility(View.GONE);
            querieslv.setVisibility(View.VISIBLE);
        }else {
            mNoData.setVisibility(View.VISIBLE);
            querieslv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up returns straight to the previous screen through the system back behaviour.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Nothing is reloaded here; the list built in initializations stays until the activity is
        // recreated.
        super.onResume();
    }

    @Override
    public void onStop() {
        // Dismisses the dialog if it is showing, the same stop handling as the other Wizenoze
        // screens.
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
