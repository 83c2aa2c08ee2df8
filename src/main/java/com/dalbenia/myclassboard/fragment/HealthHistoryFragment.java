/*
 * Shows a student's past health records in a list. It reads the enrollment, academic year and
 * organization ids from shared preferences after the host activity is created, checks connectivity
 * and requests the history asynchronously through Retrofit. A response with a body fills the list
 * through HealthHistoryAdapter, switching to a no-data text when that body is empty; a missing
 * body or a failed call raises an alert. The pending call is stored so onDestroyView can cancel
 * it, and a progress dialog stays up from request to reply. Each resume logs a page-view analytics
 * event with the stored user name.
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
import com.dalbenia.myclassboard.adapter.HealthHistoryAdapter;
import com.dalbenia.myclassboard.model.GeneralHealthModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthHistoryFragment extends Fragment {

    public static final String TAG = HealthHistoryFragment.class.getName();

    private Activity activity;
    private ListView mListView;
    /**
     * All ids default to "0", so a missing key still yields a value and the request then goes out
     * with 0 for student, academic year and organization.
     */
    private String branchId = "0", branchSectionId = "0", studentEnrollmentId = "0", acadamicYearId = "0", userId = "0", orgId = "0";
    private Typeface fontMuseo;

    private ConnectivityManager conMgr;
    private Context context;

    private TransparentProgressDialog mProgressbar;
    private TextView mShowNodataText;
    /**
     * Keeps the current request so it can be cancelled when the view is destroyed; every load
     * overwrites it.
     */
    private Call<ArrayList<GeneralHealthModelClass>> healthCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated unattached, because the fragment manager inserts it into container.
        return inflater.inflate(R.layout.activity_health_history_fragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves assets, preferences, the connectivity service and the API
        // client; the activity is retained for the adapter and alert dialogs.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        //**************** Getting sharedpreference data **************************************//
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each getString falls back to the field's current value when the key was never saved.
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        acadamicYearId = mSharedPref.getString("academicyearIdKey", acadamicYearId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        // The order matters: SetUpUI builds the progress dialog and looks up the views the
        // response callback writes to, and getView() is non-null here because onCreateView has
        // returned.
        SetUpUI();
        loadHealthDetails();
    }

    private void SetUpUI() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.icon_loading);
        // This screen's list uses lvMinorInfo1, while the no-data text uses the shared
        // common_no_records_tv id.
        mListView = getView().findViewById(R.id.lvMinorInfo1);

        mShowNodataText = getView().findViewById(R.id.common_no_records_tv);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        // Both views stay hidden until a response decides which one to show.
        mListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);

    }

    private void loadHealthDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The null check must come first, since getActiveNetworkInfo is null with no default
        // network; without an available and connected network, only a toast appears and the views
        // stay hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentHealthHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentHealthHistory() {
        // Guarded so an already visible dialog is not shown a second time.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiServices = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt requires the stored ids to be plain decimal integers, so "7" becomes 7
        // while "7x" throws NumberFormatException.
        int student_id = Integer.parseInt(studentEnrollmentId);
        int Acadamic_id = Integer.parseInt(acadamicYearId);
        int orgnizationId = Integer.parseInt(orgId);
        String token = "YOUR_API_TOKEN";

        // Retrofit runs the request in the background and calls back on the Android main thread,
        // which lets both callbacks change views without posting.
        healthCall = apiServices.GetStudentHealthHistory(student_id, Acadamic_id, orgnizationId, token);
        healthCall.enqueue(new Callback<ArrayList<GeneralHealthModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GeneralHealthModelClass>> call, Response<ArrayList<GeneralHealthModelClass>> response) {

                // Dismissing first closes the dialog on both the success and the alert paths.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // An unsuccessful HTTP status gives a null body, so server errors fall into the
                // alert branch.
                if (response != null && response.body() != null) {
                    ArrayList<GeneralHealthModelClass> arrayList = new ArrayList<GeneralHealthModelClass>();
                    arrayList = response.body();
                    // Unlike the details screen, this adapter receives both the application
                    // context and the activity.
                    HealthHistoryAdapter adapter = new HealthHistoryAdapter(HealthHistoryFragment.this.context, arrayList, HealthHistoryFragment.this.activity);
                    mListView.setAdapter(adapter);

                    // For example, 5 records make the list visible, while an empty list hides it
                    // and shows "No Data Available".
                    if (arrayList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(HealthHistoryFragment.this.activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GeneralHealthModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Cancellation from onDestroyView arrives here, and returning avoids an alert
                // after the view is gone.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(HealthHistoryFragment.this.activity);
            }
        });
    }


    @Override
    public void onPause() {
        // The dialog is closed when the fragment pauses so it does not linger over another screen;
        // a later response sees it hidden and leaves it alone.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (healthCall != null) {
            // Cancelling stops a response from reaching views that no longer exist; onFailure then
            // sees isCanceled and exits quietly.
            healthCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences are read on every resume, so the event carries the current stored user name
        // or an empty string.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userid = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userid);


        FirebaseAnalytics mFirebase = FirebaseAnalytics.getInstance(activity);
        // Because this runs on every resume, each return to the screen logs another
        // PAGE_HEALTH_HISTORY event.
        mFirebase.logEvent("PAGE_HEALTH_HISTORY", bundle);
    }
}
