/*
 * Fetches the student's online exams through a SOAP call on a background thread and lists them in
 * a RecyclerView. onActivityCreated reads the enrollment and academic year ids and prepares the
 * views; onResume checks the network and runs GetStudentOnlineExaminations. The task's
 * doInBackground stores the SoapObject in a field. onPostExecute, on the main thread, reads the
 * result property as JSON, converts each OnlineExamsModel into the OnlineExamModelClass the
 * adapter takes, and switches which of list and message is visible.
 */
package com.dalbenia.myclassboard.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SoapObjectProvider;
import com.dalbenia.myclassboard.adapter.OnlineExamListAdapter;
import com.dalbenia.myclassboard.model.OnlineExamModelClass;
import com.dalbenia.myclassboard.model.OnlineExamsModel;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

/**
 * The student's online exams from the SOAP service, reloaded on every resume so a finished exam
 * shows its result button on return.
 */
public class OnlineExamsFragment extends Fragment {

    private Context context;
    private TransparentProgressDialog mProgressbar;
    private RecyclerView mExamsList;
    private TextView mNoData;
    /**
     * Read once in onActivityCreated with "0" as the fallback and parsed to int only inside
     * doInBackground.
     */
    private String studentEnrollmentId, academicYearId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_exams, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", "0");
        academicYearId = sp.getString("academicyearIdKey", "0");
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.spinner);
        mNoData = getView().findViewById(R.id.noDataTxt);
        mExamsList = getView().findViewById(R.id.online_exams_rv);
        mExamsList.setLayoutManager(new LinearLayoutManager(context));
        // Only the message is hidden at start; the list's visibility is left to the layout until a
        // result sets it.
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utility.hasNetworkConnection(context)) {
            new GetStudentOnlineExaminations().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    public class GetStudentOnlineExaminations extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the read sees the write.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread because the SOAP request blocks; the String result is not
            // used, so null is returned.
            soapObject = SoapObjectProvider.GetStudentOnlineExaminations(context, Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            try {
                // Gson reads the text of the result property as a JSON array; a null soapObject or
                // malformed JSON throws here and falls into the catch below.
                ArrayList<OnlineExamsModel> exams = new Gson().fromJson(soapObject.getProperty("GET_StudentOnlineExaminationsResult").toString(),
                        new TypeToken<ArrayList<OnlineExamsModel>>() { }.getType());
                ArrayList<OnlineExamModelClass> examList = new ArrayList<>();
                // Only the seven fields set in this loop are carried over; any other data on
                // OnlineExamsModel does not reach the adapter.
                for (OnlineExamsModel e : exams) {
                    OnlineExamModelClass m = new OnlineExamModelClass();
                    m.setOnlineExaminationId(e.getOnlineExaminationId());
                    m.setExamName(e.getExamName());
                    m.setExamDate(e.getExamDate());
                    m.setIsExamDone(e.getIsExamDone());
                    m.setIsValidExamDate(e.getIsValidExamDate());
                    m.setPublishedDate(e.getPublishedDate());
                    m.setOnlineExamSubjects(e.getOnlineExamSubjects());
                    examList.add(m);
                }
                mExamsList.setAdapter(new OnlineExamListAdapter(context, examList));
                mExamsList.setVisibility(examList.size() > 0 ? View.VISIBLE : View.GONE);
                mNoData.setVisibility(examList.size() > 0 ? View.GONE : View.VISIBLE);
            } catch (Exception ex) {
                // Any exception, including a null list from Gson that fails in the loop, leaves
                // the previous adapter in place and shows the generic alert.
                Utility.showAlertDialog(getActivity());
            }
        }
    }
}
