/*
 * Shows the certificates stored for the current student in a vertical list and links to the screen
 * where new ones are submitted. onActivityCreated reads the student's ids from shared preferences,
 * builds the progress dialog and binds the views with both the list and the no-data text hidden.
 * Every onResume logs an analytics page event and fetches the list again, so coming back from the
 * submit screen shows newly added certificates. The asynchronous response decides whether the list
 * or the no-data text becomes visible.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.SubmitCertificatesActivity;
import com.dalbenia.myclassboard.adapter.StudentCertificatesAdapter;
import com.dalbenia.myclassboard.model.StudentCertificatesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentCertificatesFragment extends Fragment {
    public static final String TAG = SummativeExamsFragment.class.getName();
    public Context context;
    public Activity myActivity;

    public String studentEnrollmentId, academicYearId, orgId, branchId;

    public TextView mUploadDocTv, mNoData;
    public RecyclerView mCertificatesRv;
    public TransparentProgressDialog mProgressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sutdent_certificates, container, false);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Opting into the options menu is what makes onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item;
        item = menu.findItem(R.id.action_search);
        // The menu passed in is expected to already hold action_search; hiding it removes search
        // while this screen is shown.
        item.setVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        // The dialog is built on the activity because a dialog needs an activity window, unlike
        // the application context kept in context.
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner);
        final SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sharedPref.getString("studentEnrollmentIdKey", "0");
        academicYearId = sharedPref.getString("academicyearIdKey", "0");
        orgId = sharedPref.getString("orgnizationIdKey", "0");
        // All ids default to "0"; only studentEnrollmentId is sent with the request below.
        branchId = sharedPref.getString("BranchIdKey", "0");
        initializations();
    }


    public final void initializations() {
        mUploadDocTv = getView().findViewById(R.id.txv_upload_documents);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mCertificatesRv = getView().findViewById(R.id.rcv_certificates);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCertificatesRv.setLayoutManager(layoutManager);
        // Both views start hidden so nothing is shown until the response decides between the list
        // and the no-data text.
        mNoData.setVisibility(View.GONE);
        mCertificatesRv.setVisibility(View.GONE);
        mUploadDocTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the reload in onResume picks up anything submitted on
                // the next screen.
                Intent intent = new Intent(context, SubmitCertificatesActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The stored username, or an empty string if none is saved, is attached to the analytics
        // event.
        String username  = preferences.getString("usernamekey", "");
        Bundle bundle  = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirebaseAnalytics.logEvent("PAGE_STUDENT_DOCUMENTS", bundle);
        // Fetching from onResume rather than onActivityCreated means the list reloads every time
        // the fragment becomes visible.
        getCertificates();
    }



    public final void getCertificates(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request is only made on an available and connected active network; otherwise a toast
        // is shown and the previous list stays as it was.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            getStudentCertificates();
        }else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentCertificates(){
        if (mProgressbar != null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws if the stored enrollment id is not numeric.
        Call<ArrayList<StudentCertificatesModel>> call = apiService.getStudentCertificates(Integer.parseInt(studentEnrollmentId), Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<StudentCertificatesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentCertificatesModel>> call, Response<ArrayList<StudentCertificatesModel>> response) {
                if (mProgressbar!=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                if (response!=null && response.body()!=null){
                    ArrayList<StudentCertificatesModel> studentCertificatesDetailsList = new ArrayList<>();
                    studentCertificatesDetailsList = response.body();
                    // A new adapter is set even for an empty body, so entries from an earlier load
                    // are always replaced.
                    StudentCertificatesAdapter studentCertificatesAdapter = new StudentCertificatesAdapter(context, studentCertificatesDetailsList);
                    mCertificatesRv.setAdapter(studentCertificatesAdapter);
                    // A non-empty list shows the RecyclerView; an empty one shows the no-data text
                    // instead.
                    if (studentCertificatesDetailsList.size()>0){
                        mCertificatesRv.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }else{
                        mCertificatesRv.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }

                }else{
                    // A null body, as from an HTTP error response, is reported through the generic
                    // alert without touching the list.
                    Utility.showAlertDialog(myActivity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<StudentCertificatesModel>> call, Throwable t) {
                if (mProgressbar!=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                // Network failures and parse errors both end here, after the progress dialog is
                // dismissed.
                Utility.showAlertDialog(myActivity);
            }
        });
    }

}
