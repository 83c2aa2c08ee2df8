/*
 * Lists a student's summative exams fetched from the server and handles the per-exam actions
 * raised by the list adapter. onActivityCreated reads the enrollment, academic year, organisation
 * and branch ids from shared preferences and prepares the RecyclerView with both the list and the
 * empty message hidden. onResume logs an analytics page event and refetches the list on every
 * resume. The adapter calls back through SummativeExamsListAdapter.SummativeExam: viewing the
 * question paper or uploading answers first records the action on the server and navigates only
 * when that save reports status 1, while viewing the answer sheet opens the results screen
 * directly. One progress dialog is shown before each request and dismissed in every callback, and
 * the pending save call is cancelled when the view is destroyed.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SummativeExamResultsActivity;
import com.dalbenia.myclassboard.activity.UploadSummativeExamAnswersActivity;
import com.dalbenia.myclassboard.activity.WebViewActivity;
import com.dalbenia.myclassboard.adapter.SummativeExamsListAdapter;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.model.SummativeExamModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.dalbenia.myclassboard.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummativeExamsFragment extends Fragment implements SummativeExamsListAdapter.SummativeExam {
    private static final String TAG = SummativeExamsFragment.class.getName();
    private static final String API_KEY = "YOUR_API_KEY";
    private Activity myActivity;
    /**
     * This fragment itself, set in onActivityCreated and passed to each new adapter so its row
     * buttons reach viewQuestionPaper, uploadAnswers or viewAnswerSheet here.
     */
    private SummativeExamsListAdapter.SummativeExam summativeExam;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    /**
     * Holds only the latest save request so onDestroyView can cancel it; the exam-list request is
     * never stored here.
     */
    private Call<SavingResponseModel> saveViewCall;
    /**
     * Read from shared preferences as strings with a "0" default. The enrollment and year ids are
     * parsed to int for the list request, and the save request sends all four as strings.
     */
    private String studentEnrollmentId,academicYearId,orgId,branchId;
    private TextView mNoData;
    private RecyclerView mExamsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summative_exams_frag_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called for this fragment, where the share item is
        // hidden.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Assumes the host activity's menu contains menu_share; findItem would return null
        // otherwise.
        menu.findItem(R.id.menu_share).setVisible(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        summativeExam = this;
        myActivity = getActivity();
        // The application context is used for preferences, system services, toasts and intents,
        // while dialogs are given myActivity.
        context = myActivity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner);
        SharedPreferences settings = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = settings.getString("studentEnrollmentIdKey", "0");
        academicYearId = settings.getString("academicyearIdKey", "0");
        orgId = settings.getString("orgnizationIdKey", "0");
        branchId = settings.getString("BranchIdKey", "0");

        // Uses getView(), so it has to run after onCreateView has inflated the layout, which holds
        // by onActivityCreated.
        initializations();
    }

    private void initializations(){
        mNoData = (TextView) getView().findViewById(R.id.noDataTxt);
        mExamsList = (RecyclerView) getView().findViewById(R.id.summative_exams_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mExamsList.setLayoutManager(layoutManager);
        // The list and the no-data text both stay hidden until the first response decides which
        // one to show.
        mNoData.setVisibility(View.GONE);
        mExamsList.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences studentdetails = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = studentdetails.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.logEvent("PAGE_SUMMATIVE_EXAMS",params);
        // Refetching on each resume reloads the list after returning from the question paper,
        // upload or results screen.
        getExams();
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes onFailure run with isCanceled true, which returns right after
        // dismissing, so no alert is raised for a view that is gone.
        if (saveViewCall != null) {
            saveViewCall.cancel();
        }
        // Dismissed here so the dialog window does not outlive the view when a request is still in
        // flight.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }

    private void getExams(){
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that is both available and connected; otherwise only a toast is
        // shown and no request is made.
        if(conMgr.getActiveNetworkInfo()!=null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()){
            getSummativeExams();
        }else {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    private void getSummativeExams(){
        // The isShowing guard avoids calling show twice when a request starts while the dialog is
        // already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if a stored id is not numeric; the "0"
        // default parses to 0.
        Call<ArrayList<SummativeExamModelClass>> call = apiInterface.GetSummativeExams(Integer.parseInt(studentEnrollmentId),Integer.parseInt(academicYearId),API_KEY);
        call.enqueue(new Callback<ArrayList<SummativeExamModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<SummativeExamModelClass>> call, Response<ArrayList<SummativeExamModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<SummativeExamModelClass> summativeExamsList = new ArrayList<>();
                    summativeExamsList = response.body();
                    // A new adapter replaces the previous one on every response, so each refetch
                    // rebuilds the whole list.
                    SummativeExamsListAdapter summativeExamsListAdapter = new SummativeExamsListAdapter(context, summativeExamsList, summativeExam);
                    mExamsList.setAdapter(summativeExamsListAdapter);
                    // An empty list shows the no-data text instead of the list.
                    if (summativeExamsList.size() > 0) {
                        mExamsList.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mExamsList.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses, so a server error lands
                    // here as a generic alert rather than an empty list.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SummativeExamModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }

    @Override
    public void viewQuestionPaper(SummativeExamModelClass summativeExam) {
        // The value 1 is sent as IsViewQuetionPaper and later selects the web view of the question
        // paper.
        saveViewQuestionPaperStatus(summativeExam,1);
    }

    @Override
    public void uploadAnswers(SummativeExamModelClass summativeExam) {
        // The value 2 is sent as IsViewQuetionPaper; being not 1, it later selects the answer
        // upload screen.
        saveViewQuestionPaperStatus(summativeExam,2);
    }

    @Override
    public void viewAnswerSheet(SummativeExamModelClass summativeExam) {
        // Opens the results screen without any server call and, unlike the upload screen, also
        // passes the obtained Marks.
        Intent intent = new Intent(context, SummativeExamResultsActivity.class);
        intent.putExtra("ExamId", summativeExam.getExamId());
        intent.putExtra("ExamName", summativeExam.getExamName());
        intent.putExtra("ExamDate", summativeExam.getExamDate());
        intent.putExtra("ExamTime", summativeExam.getTime());
        intent.putExtra("ExamDuration", summativeExam.getDuration());
        intent.putExtra("MaxMarks", summativeExam.getMaxMarks());
        intent.putExtra("Marks", summativeExam.getMarks());
        startActivity(intent);
    }

    private void saveViewQuestionPaperStatus(SummativeExamModelClass summativeExam,int IsviewQuestionPaperValue){
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr.getActiveNetworkInfo()!=null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()){
            saveViewOnlineSummativeExaminationToStudent(summativeExam,IsviewQuestionPaperValue);
        }else {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    // 1 opens the question paper, any other value opens the answer upload screen
    private void saveViewOnlineSummativeExaminationToStudent(SummativeExamModelClass summativeExam, int IsViewQuetionPaperValue){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Form fields for the save request; the exam id is converted to a string, the other ids
        // are sent exactly as stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("OnlineSummativeExaminationID", String.valueOf(summativeExam.getExamId()));
        params.put("AcademicYearID", academicYearId);
        params.put("BranchID", branchId);
        params.put("OrganisationID", orgId);
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("IsViewQuetionPaper",String.valueOf(IsViewQuetionPaperValue));
        params.put("apikey", API_KEY);
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiInterface.SaveViewOnlineSummativeExaminationToStudent(params);
        // Stored before enqueue so onDestroyView can cancel it; a second save overwrites the
        // reference to the first.
        saveViewCall = call;
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if(response != null && response.body() != null ){
                    SavingResponseModel savingResponseModel = response.body();
                    int statusCode = savingResponseModel.getStatus();
                    String message = savingResponseModel.getMessage();
                    // Only status 1 counts as success; any other status shows the server's message
                    // in an info dialog and does not navigate.
                    if(statusCode == 1){
                        // Uses the captured parameter: viewQuestionPaper passes 1 and opens the
                        // web view, while uploadAnswers passes 2 and falls to the else branch.
                        if(IsViewQuetionPaperValue == 1){
                            SharedPreferences settings = context.getSharedPreferences("", Context.MODE_PRIVATE);
                            String schoolNameURL = settings.getString("schoolNameURLkey", "");
                            // Builds the page address from the school name stored in preferences,
                            // with the exam's GUID as the ExamGUID query parameter.
                            String url =AppConstants.getSchoolWebUrl(schoolNameURL, "classportal.example")+"/signin/summativeexam?ExamGUID="+summativeExam.getExamGUID();
                            Intent intentWebview = new Intent(context, WebViewActivity.class);
                            intentWebview.putExtra("URL", url);
                            intentWebview.putExtra("Title", summativeExam.getExamName());
                            startActivity(intentWebview);
                        }else{
                            // The upload screen receives the same exam details as the results
                            // screen except the obtained marks.
                            Intent intent = new Intent(context, UploadSummativeExamAnswersActivity.class);
                            intent.putExtra("ExamId", summativeExam.getExamId());
                            intent.putExtra("ExamName", summativeExam.getExamName());
                            intent.putExtra("ExamDate", summativeExam.getExamDate());
                            intent.putExtra("ExamTime", summativeExam.getTime());
                            intent.putExtra("ExamDuration", summativeExam.getDuration());
                            intent.putExtra("MaxMarks", summativeExam.getMaxMarks());
                            startActivity(intent);
                        }
                    }else {
                        Utility.showInfoDialog(myActivity,message);
                    }
                }else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancel comes from onDestroyView, so after dismissing the dialog it returns
                // without an alert.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}
