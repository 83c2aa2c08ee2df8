/*
 * Requests objective exam details for the stored class, branch, academic year, organisation and
 * enrollment, and hands the returned month groups to ExamMonthsAdapter. onActivityCreated prepares
 * the views and, with a network present, calls getObjectiveExams, whose callback either fills the
 * list or shows the alert. typeId and examType are sent with the request and also passed to the
 * adapter, so the rows get the same filter values the request used. onPause hides a dialog that is
 * still showing.
 */
package com.dalbenia.myclassboard.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ExamMonthsAdapter;
import com.dalbenia.myclassboard.model.ObjectiveExamDetailsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Objective exams (type 2) grouped by month; an exam opens its analysis.
 */
public class ObjectiveFragment extends Fragment {

    private TransparentProgressDialog mProgressbar;
    private TextView mShowNodataText;
    private ListView mListView;
    private Context context;
    /**
     * Neither field is reassigned in this class, so every request and every adapter gets typeId 2
     * and examType -1.
     */
    private int typeId = 2;
    private int examType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ipe_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.custom_progress_design);
        mShowNodataText = getView().findViewById(R.id.mNodata);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mListView = getView().findViewById(R.id.month_wise_exams);
        if (Utility.hasNetworkConnection(context)) {
            getObjectiveExams();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getObjectiveExams() {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Shown without an isShowing guard; this method runs once for each onActivityCreated.
        mProgressbar.show();
        // The argument order follows the service signature: class, branch, academic year,
        // organisation, a literal 0, enrollment, typeId, examType and the key. Any missing
        // preference is sent as 0.
        Call<ObjectiveExamDetailsModel> call = ApiClient.getClient1(context).create(ApiInterface.class).GetObjectiveExamDetailsByExamType(
                Integer.parseInt(sp.getString("ClassidKey", "0")), Integer.parseInt(sp.getString("BranchIdKey", "0")),
                Integer.parseInt(sp.getString("academicyearIdKey", "0")), Integer.parseInt(sp.getString("orgnizationIdKey", "0")), 0,
                Integer.parseInt(sp.getString("studentEnrollmentIdKey", "0")), typeId, examType, "YOUR_API_KEY");
        call.enqueue(new Callback<ObjectiveExamDetailsModel>() {
            @Override
            public void onResponse(Call<ObjectiveExamDetailsModel> call, Response<ObjectiveExamDetailsModel> response) {
                mProgressbar.dismiss();
                // Only the body is checked; an HTTP error status gives a null body and lands in
                // the alert branch.
                if (response.body() != null) {
                    mListView.setAdapter(new ExamMonthsAdapter(context, response.body().getExamDetails(), examType, typeId));
                    // Emptiness is read from the same getExamDetails list given to the adapter, so
                    // a body whose list is empty shows the no-data text.
                    boolean empty = response.body().getExamDetails().size() == 0;
                    mShowNodataText.setVisibility(empty ? View.VISIBLE : View.GONE);
                    mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showAlertDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ObjectiveExamDetailsModel> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(getActivity());
            }
        });
    }

    @Override
    public void onPause() {
        // mProgressbar is assigned in onActivityCreated, which runs before the fragment can pause.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }
}
