/*
 * Shows the entries of one dynamic form that a student has already filled in. onCreate reads the
 * form's name, entry date and id from the launching Intent. It reads the student, branch and
 * academic-year ids from shared preferences, then calls initializations. initializations finds the
 * ListView and, if a network is connected, fires one asynchronous Retrofit request whose result
 * list goes to a ViewDynamicFormsAdapter. The progress dialog is shown before the request and
 * dismissed in both callbacks and in onStop, and onResume logs an analytics page view.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ViewDynamicFormsAdapter;
import com.dalbenia.myclassboard.model.ViewDynamicFormModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDynamicFormActivity extends AppCompatActivity {
    // Get Activity & Application Context
    private Activity activity;
    private Context context;

    // Progress Bar Object
    private TransparentProgressDialog mProgressbar;

    // List View
    private ListView mDynamicForm;

    // Form & user data
    private String formName = "";
    /**
     * Stays 0 unless the Intent carries "FormId"; it is sent as the form id in the request.
     */
    private int formId;
    /**
     * These ids are stored as strings and parsed with Integer.parseInt just before the request.
     * The "0" defaults mean a missing preference parses to 0 instead of failing, but a non-numeric
     * stored value throws NumberFormatException.
     */
    private String userId = "0";
    private String studentEnrolmentId = "0";
    private String orgId = "0";
    private String academicYearId = "0";
    private String branchId = "0";
    private String entryDate = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_dynamic_form);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Current Activity & Context
        activity = this;
        context = activity.getApplicationContext();

        // ProgressDialog Object Creation
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_bg);

        // Intent data
        Bundle bundle = getIntent().getExtras();
        // Each lookup falls back to the field's current value, so a missing extra leaves "" or 0.
        // getExtras returns null when no extras were put, so the screen must be started with at
        // least one extra.
        formName = bundle.getString("FormName", formName);
        entryDate = bundle.getString("EntryDate", entryDate);
        formId = bundle.getInt("FormId", formId);

        // Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(formName);
        // With no "EntryDate" extra the subtitle is just "Form filled on ".
        getSupportActionBar().setSubtitle("Form filled on " + entryDate);

        // Getting shared preferences values
        SharedPreferences sharedPreferences = context.getSharedPreferences("", MODE_PRIVATE);
        userId = sharedPreferences.getString("UseridKey", userId);
        studentEnrolmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrolmentId);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);

        // Runs last because the request it triggers needs the ids read from preferences just
        // above.
        initializations();
    }

    // Initializations of the objects
    private void initializations() {
        // ListView Object
        mDynamicForm = (ListView) findViewById(R.id.lst_dynamic_form);
        mDynamicForm.setDividerHeight(0);
        getDynamicForms();
    }

    // Getting the Dynamic Forms
    private void getDynamicForms() {
        // Check Network Connection
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null-checked first because it returns null when no network is
        // active. When offline only a toast is shown, with no retry, so the list stays empty.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentDynamicFormData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // Retrieve Dynamic Form Data
    private void getStudentDynamicFormData() {
        // The guard keeps a second call from showing the dialog twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        int stdEnroId = Integer.parseInt(studentEnrolmentId);
        int branchIdvalue = Integer.parseInt(branchId);
        int academicId = Integer.parseInt(academicYearId);
        // Arguments go in the order enrolment id, branch id, academic-year id, form id.
        Call<ArrayList<ViewDynamicFormModelClass>> getDynamicForm = apiInterface.GetStudentDynamicFormData(stdEnroId, branchIdvalue, academicId, formId, "YOUR_API_TOKEN");
        // enqueue returns at once, and on Android, Retrofit delivers the callbacks on the main
        // thread, so the adapter can be set on the ListView directly.
        getDynamicForm.enqueue(new Callback<ArrayList<ViewDynamicFormModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewDynamicFormModelClass>> call, Response<ArrayList<ViewDynamicFormModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-2xx responses, which lands in the alert
                // branch. An empty list still builds an adapter and shows zero rows, with no
                // alert.
                if (response != null && response.body() != null) {
                    ArrayList<ViewDynamicFormModelClass> dynamicForms = response.body();
                    ViewDynamicFormsAdapter adapter = new ViewDynamicFormsAdapter(context, dynamicForms);
                    mDynamicForm.setAdapter(adapter);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewDynamicFormModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Reached on transport or conversion failures; the dialog is dismissed first so
                // the alert is not hidden behind it.
                Utility.showAlertDialog(activity);
            }
        });
    }

    // Up button closes the screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes the screen, but the item is still passed to super and its result returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Logs the page view with the user name
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        // Falls back to "" when no user name is stored.
        String username = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Fires on every resume, including returns from the background, not just on first open.
        firebaseAnalytics.logEvent("PAGE_VIEW_DYNAMIC_FORMS", bundle);
    }

    @Override
    protected void onStop() {
        // Dismissed before super.onStop so the dialog does not stay attached to an activity that
        // is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
