/*
 * Lists the student's online assignments in a RecyclerView, fetched from the REST service each
 * time the fragment resumes. onViewCreated takes the academic year from the fragment arguments and
 * the enrollment, organisation and branch ids from preferences, and sets up the list. onResume
 * checks the network and starts getOnlineAssignments, which keeps its Call in assignmentsCall.
 * onPause cancels that call and hides the dialog, and onFailure returns without an alert when the
 * failure is that cancellation, so leaving the screen shows no error.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.OnlineAssignmentRecyclersAdapter;
import com.dalbenia.myclassboard.model.OnlineAssignmentModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineAssignmentsFragment extends Fragment {
    private Activity activity;
    private Context context;
    private RecyclerView mAssignmentsRv;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    private String mStudentEnrollmentId = "0", mOrgId = "0", mBranchId = "0";
    /**
     * Comes from the arguments, not preferences; stays 0 when there are no arguments or no
     * academic_year_id key. It is also passed on to the adapter.
     */
    private int mAcademicYearId = 0;
    // The request under way; cancelled on pause, as onResume loads again.
    private Call<ArrayList<OnlineAssignmentModel>> assignmentsCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_assignments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        if (getArguments() != null)
            mAcademicYearId = getArguments().getInt("academic_year_id", 0);
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentId = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentId);
        mOrgId = prefs.getString("orgnizationIdKey", mOrgId);
        mBranchId = prefs.getString("BranchIdKey", mBranchId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mAssignmentsRv = view.findViewById(R.id.online_assignments_rv);
        // A RecyclerView draws nothing without a layout manager, so it is set before any adapter
        // arrives.
        mAssignmentsRv.setLayoutManager(new LinearLayoutManager(context));
        mNoData = view.findViewById(R.id.online_assignments_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onViewCreated refreshes the list each time the fragment
        // comes back to the foreground.
        if (Utility.hasNetworkConnection(context)) {
            getOnlineAssignments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        // Cancelling makes Retrofit deliver onFailure with isCanceled true; together with the
        // reload in onResume, this keeps an older request from filling the list after a pause and
        // resume.
        if (assignmentsCall != null) {
            assignmentsCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    private void getOnlineAssignments() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is sent as the stored string while organisation and branch are parsed
        // to int, following the parameter types of the service method.
        assignmentsCall = apiService.GetOnlineAssignments(mStudentEnrollmentId, mAcademicYearId, Integer.parseInt(mOrgId), Integer.parseInt(mBranchId), "YOUR_API_KEY");
        assignmentsCall
                .enqueue(new Callback<ArrayList<OnlineAssignmentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<OnlineAssignmentModel>> call, Response<ArrayList<OnlineAssignmentModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // A null body, for example from an HTTP error status, shows the alert; an
                        // empty list shows the no-data text instead.
                        if (response.body() != null) {
                            ArrayList<OnlineAssignmentModel> list = response.body();
                            mAssignmentsRv.setAdapter(new OnlineAssignmentRecyclersAdapter(context, list, mAcademicYearId));
                            mAssignmentsRv.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                            mNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<OnlineAssignmentModel>> call, Throwable t) {
                        // Dismissed before the cancel check, so even a cancelled call clears the
                        // dialog.
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // The only cancel in this class is in onPause, when the user is leaving,
                        // so no alert is raised for it.
                        if (call.isCanceled()) {
                            return;
                        }
                        Utility.showAlertDialog(activity);
                    }
                });
    }
}
