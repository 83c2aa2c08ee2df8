/*
 * Shows a student's health history in a list. Once the host activity is created, it reads the
 * student enrollment, academic year and organization ids from shared preferences, checks
 * connectivity and fetches the records asynchronously through Retrofit. A response with a body
 * fills the list through HealthDetailsAdapter and shows a no-data text when that body is empty; a
 * missing body or a failed call raises an alert. The pending call is kept in a field so
 * onDestroyView can cancel it, and a progress dialog covers the request until it returns. Each
 * resume logs a page-view analytics event tagged with the stored user name.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.HealthDetailsAdapter;
import com.dalbenia.myclassboard.model.HealthDetailsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDetailsFragment extends Fragment {

    public static final String TAG = HealthDetailsFragment.class.getName();
    private Activity activity;
    private ListView mListView;
    /**
     * Every id starts at "0" so each preference read has a fallback; on a first run with nothing
     * stored, the request is sent with 0 for student, academic year and organization.
     */
    private String branchId = "0", branchSectionId = "0", studentEnrollmentId = "0", acadamicYearId = "0", userId = "0", orgId = "0";
    private Typeface fontMuseo;

    private ConnectivityManager conMgr;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private TextView mShowNodataText;
    /**
     * Holds the in-flight request so onDestroyView can cancel it; each load replaces it.
     */
    private Call<ArrayList<HealthDetailsModelClass>> healthCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds it to
        // container itself.
        return inflater.inflate(R.layout.activity_health_details_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late response from writing to mListView or mShowNodataText after
        // their view is gone; Retrofit reports the cancelled call to onFailure, which then returns
        // without an alert.
        if (healthCall != null) {
            healthCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves the font, preferences, connectivity service and API
        // client, while the activity itself is kept for dialogs and the adapter.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        //**************** Getting sharedpreference data **************************************//
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read keeps the field's current value when the key is absent.
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        acadamicYearId = mSharedPref.getString("academicyearIdKey", acadamicYearId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        // SetUpUI has to run before loadHealthDetails because it creates the progress dialog and
        // finds the views the callback writes to; getView() is available here since onCreateView
        // has already returned.
        SetUpUI();
        loadHealthDetails();
    }

    private void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.icon_loading);

        mListView = getView().findViewById(R.id.lvMinorInfo);

        mShowNodataText = getView().findViewById(R.id.common_no_records_tv);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        // Both views start hidden, so nothing appears until the response chooses between the list
        // and the no-data text.
        mListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);

    }

    private void loadHealthDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes first; only an available and connected network starts the request, otherwise a
        // toast shows and both views stay hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentHealthDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentHealthDetails() {
        // The isShowing guard avoids calling show again on a dialog that is already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiServices = ApiClient.getClient1(context).create(ApiInterface.class);
        // Stored ids must be decimal integer strings, because Integer.parseInt turns "12" into 12
        // but throws NumberFormatException for a value such as "12a".
        int student_id = Integer.parseInt(studentEnrollmentId);
        int Acadamic_id = Integer.parseInt(acadamicYearId);
        int orgnizationId = Integer.parseInt(orgId);
        String token = "YOUR_API_TOKEN";

        // Retrofit runs the request off the main thread and, on Android, delivers onResponse or
        // onFailure on the main thread, so the callbacks can touch views directly.
        healthCall = apiServices.GetStudentHealthDetails(student_id, Acadamic_id, orgnizationId, token);
        healthCall.enqueue(new Callback<ArrayList<HealthDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthDetailsModelClass>> call, Response<ArrayList<HealthDetailsModelClass>> response) {

                // The dialog is dismissed before anything else so that it closes on every outcome,
                // including the alert branch.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // response.body() is null for an unsuccessful HTTP status, so error codes reach
                // the same alert as a missing payload.
                if (response != null && response.body() != null) {
                    ArrayList<HealthDetailsModelClass> arrayList = new ArrayList<HealthDetailsModelClass>();
                    // The empty list built just above is replaced at once; the adapter receives
                    // the body list itself.
                    arrayList = response.body();
                    HealthDetailsAdapter adapter = new HealthDetailsAdapter(HealthDetailsFragment.this.activity, arrayList);
                    mListView.setAdapter(adapter);

                    // The adapter is set even for zero rows: for example, 3 records show the list,
                    // while 0 records hide it and show "No Data Available".
                    if (arrayList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(HealthDetailsFragment.this.activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HealthDetailsModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancel from onDestroyView ends here, and returning skips an alert for a screen
                // that is already gone.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(HealthDetailsFragment.this.activity);
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from staying over the next screen; a response
        // arriving later finds it hidden and skips its own dismiss.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences are read again on each resume, so the event carries the user name stored at
        // that moment, or an empty string when none is stored.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userid = mSharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userid);


        FirebaseAnalytics mFirebase = FirebaseAnalytics.getInstance(activity);
        // Because this runs on every resume, returning to the screen logs another
        // PAGE_HEALTH_DETAILS event.
        mFirebase.logEvent("PAGE_HEALTH_DETAILS", bundle);
    }
}
