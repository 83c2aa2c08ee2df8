/*
 * Fetches the student's Zoom online classes from the REST service, keeps only the finished ones
 * and lists them. onActivityCreated reads the enrollment, organisation and academic year ids,
 * hides both list and message, and loads only when a network is present. The callback refills the
 * meetings field from the response, keeping entries whose status is 0, and gives that list to
 * OnlineZoomClassesAdapter; an empty result shows a fixed message instead. onStop dismisses a
 * dialog that is still showing.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.OnlineZoomClassesAdapter;
import com.dalbenia.myclassboard.model.OnlineZoomClassesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The classes that are over (status 0), with their recordings and the student's attendance.
public class PreviousOnlineZoomClassesFragment extends Fragment {

    private Activity activity;
    private Context context;
    /**
     * Kept as strings from preferences and parsed when the request is built; "0" remains if a key
     * is missing.
     */
    private String studentEnrollmentID = "0", orgId = "0", academicYearId = "0";
    private TransparentProgressDialog mProgressbar;
    private ListView mMeetings;
    private TextView mNoData;
    /**
     * A single list object reused across responses; it is cleared and refilled rather than
     * replaced, so the adapter built from it holds the current reference.
     */
    private ArrayList<OnlineZoomClassesModel> meetings = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scheduled_online_zoom_classes, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentID = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentID);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_mcb);
        mMeetings = getView().findViewById(R.id.meetings);
        mNoData = getView().findViewById(R.id.no_data);
        // A divider height of zero removes the lines between rows.
        mMeetings.setDividerHeight(0);
        mMeetings.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(context)) {
            getPreviousZoomOnlineClasses();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getPreviousZoomOnlineClasses() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Note the argument order: enrollment, then academic year, then organisation, then the
        // key.
        mService.GetStudentZoomOnlineClasses(Integer.parseInt(studentEnrollmentID), Integer.parseInt(academicYearId), Integer.parseInt(orgId), "YOUR_API_KEY")
                .enqueue(new Callback<ArrayList<OnlineZoomClassesModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<OnlineZoomClassesModel>> call, Response<ArrayList<OnlineZoomClassesModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            // Cleared before filtering so a repeated load does not append to the
                            // entries of an earlier response.
                            meetings.clear();
                            for (OnlineZoomClassesModel meeting : response.body()) {
                                // Example: statuses 0, 1, 0 in the response keep two meetings; a
                                // response where every status is 1 leaves the list empty and shows
                                // the message.
                                if (meeting.getStatus() == 0) {
                                    meetings.add(meeting);
                                }
                            }
                            mMeetings.setAdapter(new OnlineZoomClassesAdapter(context, activity, meetings, null));
                            if (meetings.size() > 0) {
                                mMeetings.setVisibility(View.VISIBLE);
                                mNoData.setVisibility(View.GONE);
                            } else {
                                mMeetings.setVisibility(View.GONE);
                                mNoData.setVisibility(View.VISIBLE);
                                // The text is set here rather than in onActivityCreated, since the
                                // message is shown only in this branch.
                                mNoData.setText("There are no previous online classes");
                            }
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<OnlineZoomClassesModel>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    @Override
    public void onStop() {
        // Dismissed on stop so a dialog left up by a pending request does not stay over a screen
        // that is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
