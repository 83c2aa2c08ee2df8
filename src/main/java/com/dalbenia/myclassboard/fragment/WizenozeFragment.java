/*
 * Shows a two-column grid of library subjects fetched from the server for the student whose ids
 * are stored in shared preferences, or a no-data message when the list comes back empty.
 * onActivityCreated reads the enrollment, academic-year and organization ids, builds the progress
 * dialog and calls initializations, which binds the views and starts a load; onResume starts
 * another load. Each load first checks for an active connection, then issues an asynchronous
 * Retrofit call whose callback hides the progress dialog and either fills the grid, shows the
 * empty message, or shows an alert on a missing body or a failure.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.adapter.WizenozeSubjectAdapter;
import com.dalbenia.myclassboard.model.WizenozeSubjectModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WizenozeFragment extends Fragment {

    public static final String TAG = WizenozeFragment.class.getName();
    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    public RecyclerView wiseSubjectRv;
    public TextView noTextData;
    /**
     * Kept as strings read from preferences with "0" as the default, and parsed to int only when
     * the request is built.
     */
    public String studentEnrollmentId, academicYearId, orgId;
    public WizenozeSubjectAdapter wisenozeSubjectAdapter;
    /**
     * Starts empty and is replaced wholesale by the response body on each successful load, never
     * appended to.
     */
    public ArrayList<WizenozeSubjectModel> wizenozeSubjectAdapterList = new ArrayList<>();
    public TransparentProgressDialog mProgressbar;
    private Call<ArrayList<WizenozeSubjectModel>> subjectCall;

    public WizenozeFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wisenoze, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The application context serves preferences, connectivity, the API client and the
        // adapter, while the activity itself is kept for the progress dialog and the alert
        // dialogs.
        context = activity.getApplicationContext();

        // Created once here so every later load reuses the same dialog, which the show and dismiss
        // checks test with isShowing.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);

        mSharedPref = Utility.getSharedPrefs(context);
        // A missing key falls back to "0", so a request still goes out with 0 ids if no student
        // has been stored.
        academicYearId = mSharedPref.getString("academicyearIdKey", "0");
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        orgId = mSharedPref.getString("orgnizationIdKey", "0");

        // Must follow the preference reads, because initializations starts the request that parses
        // these ids.
        initializations();
    }

    /**
     * this method used for to initialize the all the  required  view (Defines)
     */
    public final void initializations() {

        // getView is non-null only after onCreateView has returned the inflated layout, which is
        // why the lookups happen here.
        wiseSubjectRv = getView().findViewById(R.id.wisenoze_subject_rv);
        noTextData = getView().findViewById(R.id.no_data_tv);
        // Stays hidden until a response reports an empty list.
        noTextData.setVisibility(View.GONE);

        /**Load the library subjects*/
        getStudentGatePass();

    }

    /**
     * Proceeds only when the active network info exists and is both available and connected;
     * otherwise it shows a short toast, makes no request and leaves the grid as it was.
     */
    public final void getStudentGatePass() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            /***Library subjects API calling**/
            getStudentPendingGatePass();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the library subjects and shows them in a two-column grid**
     */
    public final void getStudentPendingGatePass() {
        // The isShowing check keeps a second load, such as the one from onResume, from calling
        // show on a dialog that is already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // A stored value such as "12" is sent as 12, and the "0" default is sent as 0.
        Call<ArrayList<WizenozeSubjectModel>> call = apiService.getWizeNozeLibrarySubjects(Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId), Integer.parseInt(orgId), Utility.getAPIKey(context));
        if (subjectCall != null) {
            subjectCall.cancel();
        }
        subjectCall = call;
        // Both callbacks dismiss the dialog before anything else, so it does not stay up once the
        // request ends, whichever way it ends.
        call.enqueue(new Callback<ArrayList<WizenozeSubjectModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WizenozeSubjectModel>> call, Response<ArrayList<WizenozeSubjectModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any non-null body counts as success, even an empty list; a response without a
                // body, as Retrofit gives for an error status, falls through to the alert.
                if (response != null && response.body() != null) {
                    wizenozeSubjectAdapterList = response.body();
                    // For example, three subjects fill a two-column grid as two rows, the second
                    // holding one subject; zero subjects hide the grid and show the no-data text.
                    if (wizenozeSubjectAdapterList.size() > 0) {
                        // A new adapter and layout manager are built on every successful load, so
                        // each reload replaces the previous grid contents.
                        wisenozeSubjectAdapter = new WizenozeSubjectAdapter(context, wizenozeSubjectAdapterList);
                        wiseSubjectRv.setLayoutManager(new GridLayoutManager(context, 2));
                        wiseSubjectRv.setAdapter(wisenozeSubjectAdapter);
                        wiseSubjectRv.setVisibility(View.VISIBLE);
                        noTextData.setVisibility(View.GONE);
                    } else {
                        wiseSubjectRv.setVisibility(View.GONE);
                        noTextData.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WizenozeSubjectModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subjectCall != null) {
            subjectCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onResume() {
        // On first display onResume follows onActivityCreated, so this load runs in addition to
        // the one from initializations; later returns to the fragment refresh the list.
        super.onResume();
        /**
         * Reload the library subjects
         * */
        getStudentGatePass();
    }
}
