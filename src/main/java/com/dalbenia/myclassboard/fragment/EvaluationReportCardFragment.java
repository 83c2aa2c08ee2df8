/*
 * Lets the user pick an academic year, a term and an evaluation, then opens the evaluation report
 * card for that choice. onActivityCreated loads ids and codes from shared preferences, wires up
 * the three spinners and requests the academic years, preselecting the stored current year.
 * Selecting a year clears the term and evaluation state and requests that year's terms. Selecting
 * a term fills the evaluation spinner from the evaluations nested in that term, with no further
 * request. The button opens EvaluationReportCardActivity only when both a term and an evaluation
 * are set.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.EvaluationReportCardActivity;
import com.dalbenia.myclassboard.model.EvaluationsModelClass;
import com.dalbenia.myclassboard.model.StudentAcademicYearsModel;
import com.dalbenia.myclassboard.model.TermEvaluationsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluationReportCardFragment extends Fragment implements View.OnClickListener {

    private static final String TAG=EvaluationReportCardFragment.class.getName();

    private ConnectivityManager conMgr;

    Activity activity;
    private Context context;

    private TransparentProgressDialog mProgressbar;

    //shared preferences
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    /**
     * These strings start as null and keep that value when their preference key is absent.
     */
    String mUserId;
    String mOrganizationId;
    String mStudentEnrollmentID;
    String academicYearStr;
    String studentEnrollmentCode;
    String branchSectionId;
    int branchId;
    int mCurrentAcademicYearId;


    LinearLayout mLL;
    TextView mNoData,mAcademicYear;
    Button mGetReport;

    private Spinner mAcademicYearsSp, mTermsSpn, mEvaluationsSpn;

    /**
     * termId 0 and an empty evaluationId mean that nothing usable is chosen, which onClick checks
     * before opening the report.
     */
    String term = "", evaluation = "",evaluationId="";
    int termId, academicYearId;

    /**
     * Spinner positions index straight into these lists, so each list must match the adapter
     * currently set on its spinner.
     */
    private List<StudentAcademicYearsModel> academicYearList = new ArrayList<>();
    ArrayList<TermEvaluationsModelClass> terms=new ArrayList<>();
    ArrayList<EvaluationsModelClass> evaluations=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.evaluation_report_card_fragment, container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity=getActivity();
        context=activity.getApplicationContext();

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);

        academicYearStr = mSharedPref.getString("AcademicYearKey", academicYearStr);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        // Both values are parsed at once, so a missing key gives 0 but a non-numeric stored value
        // throws NumberFormatException.
        branchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", "0"));
        mCurrentAcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));


        setUpIds();

    }

    // Initializing views
    private void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loading);

        mAcademicYearsSp = (Spinner) getView().findViewById(R.id.spn_academic_year);
        mTermsSpn = (Spinner) getView().findViewById(R.id.spn_terms);
        mEvaluationsSpn = (Spinner) getView().findViewById(R.id.spn_evaluations);
        mAcademicYear= (TextView)getView().findViewById(R.id.tv_acedmic_year);
        mNoData=(TextView)getView().findViewById(R.id.tv_no_data);
        mLL=(LinearLayout)getView().findViewById(R.id.ll_spinners);
        mGetReport=(Button)getView().findViewById(R.id.btn_get_report);

        // The text shows the stored year label, while the spinner row stays hidden until the years
        // arrive.
        mAcademicYear.setText(academicYearStr);
        mLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mGetReport.setOnClickListener(this);

        // Setting an adapter or a selection makes the spinner report a selection, so every year
        // change, including the preselection, runs this listener and refetches terms.
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no years loaded, academicYearId keeps its previous value.
                if (academicYearList.size() > 0) {
                    academicYearId = academicYearList.get(position).getAcademicYearId();

                }

                // The term and evaluation state is reset before fetching, so the button cannot use
                // a choice from the previous year while the new terms load.
                terms.clear();
                mTermsSpn.setAdapter(null);
                termId = 0;
                term = "";
                evaluationId = "";

                evaluations.clear();
                mEvaluationsSpn.setAdapter(null);

                getTerms();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTermsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (terms != null && terms.size() > 0) {
                    termId = terms.get(position).getTermId();
                    term = terms.get(position).getTermName();

                    // Evaluations arrive embedded in each term, so no request is needed here; the
                    // field now refers to this term's own list, which the evaluation listener
                    // indexes into.
                    evaluations = terms.get(position).getEvaluations();

                    if (evaluations != null && evaluations.size() > 0) {

                        ArrayAdapter<EvaluationsModelClass> arrayAdapter = new ArrayAdapter<EvaluationsModelClass>(context, R.layout.spinner_item, evaluations);
                        mEvaluationsSpn.setAdapter(arrayAdapter);
                    } else {
                        // A term without evaluations leaves evaluationId empty, so onClick refuses
                        // to open a report for it.
                        mEvaluationsSpn.setAdapter(null);
                        evaluationId = "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEvaluationsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into whichever evaluations list the term listener stored last.
                evaluationId = evaluations.get(position).getEvaluationId();
                evaluation = evaluations.get(position).getEvaluationName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loading starts only after every listener is attached, so the first year selection is
        // caught and triggers the terms request.
        loadAcademicYearClasses();
    }

    // Cheking Network connectivity load Academic years
    private void loadAcademicYearClasses() {

        conMgr =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Years are requested only when an active network is available and connected; otherwise a
        // toast appears and the spinner row stays hidden.
        if(conMgr.getActiveNetworkInfo()!=null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
        {
            getAcademicYears();

        }
        else
        {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }

    }

    //Getting Academic Years using Retrofit service and updating it in UI
    private void getAcademicYears() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must hold a decimal integer, because Integer.parseInt throws on
        // null or non-numeric text.
        Call<ArrayList<StudentAcademicYearsModel>> call = apiInterface.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), "YOUR_API_AUTH_KEY");

        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    academicYearList.clear();
                    // The response list replaces the field after the old list object is emptied.
                    academicYearList = response.body();


                    ArrayAdapter<StudentAcademicYearsModel> arrayAdapter = new ArrayAdapter<StudentAcademicYearsModel>(context, R.layout.spinner_item, academicYearList);
                    mAcademicYearsSp.setAdapter(arrayAdapter);

                    if (academicYearList.size() > 0) {
                        // The stored current year is preselected, and that selection triggers the
                        // terms request through the year listener.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));

                    }

                    // The spinner row is shown even when the server returns no years.
                    mLL.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);

            }
        });

    }

    // Getting Current Academic Year Positin
    private int getCurrentAcademicYearPos(List<StudentAcademicYearsModel> academicYearList) {
        // Falls back to the first position when no id matches; for example, a current id of 12
        // with years [10, 11, 12] gives 2, and with [10, 11] it gives 0.
        int pos = 0;
        for (int i = 0; i < academicYearList.size(); i++) {

            if (mCurrentAcademicYearId == academicYearList.get(i).getAcademicYearId()) {
                pos = i;
                break;
            }

        }

        return pos;

    }

    @Override
    public void onClick(View v) {

        // Both a term and an evaluation are required; for example, termId 3 with an empty
        // evaluationId shows the toast instead of opening the report.
        if (termId != 0 && evaluationId.length() > 0) {

            Intent n = new Intent(context, EvaluationReportCardActivity.class);
            n.putExtra("TermId", termId);
            // The year sent is the one picked in the spinner, which can differ from the stored
            // current year.
            n.putExtra("AcademicYearId", academicYearId);
            n.putExtra("TermName", term);
            n.putExtra("EvaluationId", evaluationId);
            n.putExtra("Evaluation", evaluation);
            startActivity(n);
        }else {
            Toast.makeText(getActivity(), "Evaluation Report card is not Available! ", Toast.LENGTH_SHORT).show();
        }
    }

    //Cheking Network connectivity
    private void getTerms() {
        conMgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr.getActiveNetworkInfo()!=null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
        {
            getEvaluationReportCardTerms();

        }
        else
        {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    // Getting Evaluation Report Card Terms using retrofit service
    private void getEvaluationReportCardTerms()
    {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<TermEvaluationsModelClass>> call = apiInterface.GetEvaluationReportCardTerms(Integer.parseInt(mStudentEnrollmentID),academicYearId, "YOUR_API_AUTH_KEY");
        // The year is captured at request time so that a late response for an earlier year can be
        // recognised.
        final int requestedAcademicYearId = academicYearId;
        call.enqueue(new Callback<ArrayList<TermEvaluationsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<TermEvaluationsModelClass>> call, Response<ArrayList<TermEvaluationsModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // If the user switched years while this request was in flight, the reply is stale;
                // for example, a reply for year 5 that arrives after year 6 was picked is dropped,
                // so it cannot replace the newer terms.
                if (requestedAcademicYearId != academicYearId) {
                    return;
                }

                if(response!=null && response.body()!=null)
                {

                    terms.clear();
                    // The old list is emptied and then replaced by the response list, which the
                    // new adapter and the term listener both use.
                    terms =response.body();
                    ArrayAdapter<TermEvaluationsModelClass> arrayAdapter = new ArrayAdapter<TermEvaluationsModelClass>(context, R.layout.spinner_item, terms);
                    mTermsSpn.setAdapter(arrayAdapter);
                    mLL.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);

                }else {

                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TermEvaluationsModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {

        // mProgressbar was created in setUpIds during onActivityCreated, so it exists by the time
        // the fragment pauses. Pending requests keep running, and their callbacks dismiss the
        // dialog only if it is showing.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs the page view here; the data is loaded once, from onActivityCreated.
        SharedPreferences sharedPreferences=context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userNameKey=sharedPreferences.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name", userNameKey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_EVALUATION_REPORT_CARD", params);

    }
}
