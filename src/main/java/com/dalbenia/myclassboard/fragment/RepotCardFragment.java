/*
 * Lets a student pick an academic year from a spinner and lists that year's terms. Tapping a term
 * whose status is 1 opens the report card screen, and any other term shows a dialog.
 * onActivityCreated reads stored ids, setUpIds binds views and listeners, then loadAcademicYears
 * checks the network and fetches the years. Selecting the stored year in the filled spinner fires
 * its listener, which stores mAcademicYearId and fetches that year's terms. That id feeds both the
 * terms request and the intent built on a tap, and setUpIds must run first because both callbacks
 * use the views and progress dialog it creates.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ReportCardActivity;
import com.dalbenia.myclassboard.adapter.TermsAdapter;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.StudentAcademicYearsModel;
import com.dalbenia.myclassboard.model.TermsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepotCardFragment extends Fragment {

    private static final String TAG = RepotCardFragment.class.getName();

    private Context context;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    /**
     * Backs the year spinner's adapter once the years arrive, so a spinner position indexes
     * straight into it.
     */
    private ArrayList<StudentAcademicYearsModel> yearsModelClassList = new ArrayList<>();
    private Spinner year_sp;
    private String mStudentEnrollmentID, mUserId, mOrganizationId, branchId, studentEnrollmentCode, academicYearStr;
    private TextView noDataAvailable;
    private Typeface fontMuseo;
    /**
     * Set only by the spinner's selection listener; read by the terms request and by the intent
     * sent when a term is tapped.
     */
    private int mAcademicYearId;
    private ListView mTerms;
    /**
     * Rows of the term list; replaced by the server result when the status is 1, emptied
     * otherwise, and indexed by list position on a tap.
     */
    private ArrayList<TermsModelClass> terms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_card_fragment, container, false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Asks to take part in the options menu so onCreateOptionsMenu can hide the search action.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super. onCreateOptionsMenu(menu,inflater);
        // Hides the search action on this screen; the SMS messages screen makes the same item
        // visible.
        menu.findItem(R.id.action_search).setVisible(false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        activity = getActivity();
        // The application context is kept for toasts, preferences, assets and the API client; the
        // dialogs below are built on the activity instead.
        context = activity.getApplicationContext();

        fontMuseo = Typeface.createFromAsset(context.getAssets(),
                "museo_sans_500.ttf");
        // Each value falls back to the field's current value, which is null on a fresh instance.
        // The enrollment and branch ids must hold numeric text because the requests parse them
        // with Integer.parseInt.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        academicYearStr = mSharedPref.getString("AcademicYearKey",academicYearStr);

        // Views and the progress dialog must exist before the first request, since its callbacks
        // show and dismiss them.
        setUpIds();
        loadAcademicYears();

    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.earthzen_loading_logo);
        year_sp = getView().findViewById(R.id.year_sp);
        noDataAvailable = getView().findViewById(R.id.nodaFoundTv);
        mTerms = getView().findViewById(R.id.term);
        // Both the empty text and the list start hidden; the terms response decides which one
        // appears.
        mTerms.setDividerHeight(0);

        noDataAvailable.setVisibility(View.GONE);
        mTerms.setVisibility(View.GONE);
        noDataAvailable.setTypeface(fontMuseo);

        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to the same index in yearsModelClassList because that list
                // backs the spinner adapter.
                mAcademicYearId = yearsModelClassList.get(position).getAcademicYearId();
                loadStudentAcademicDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mTerms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A term status of 1 opens the report card; any other value shows the
                // not-available dialog instead.
                if (terms.get(position).getTermStatus()==1){
                    Intent reportIntent = new Intent(context,ReportCardActivity.class);
                    // The year id travels as a string, while the term id and name come from the
                    // tapped row.
                    reportIntent.putExtra("academicyearId", String.valueOf(mAcademicYearId));
                    reportIntent.putExtra("TermId", terms.get(position).getTermId());
                    reportIntent.putExtra("TermName", terms.get(position).getTermName());
                    startActivity(reportIntent);
                    }

                else {

                    // The dialog is built on the activity wrapped in the alert theme, since a
                    // dialog window needs an activity context rather than the application context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(RepotCardFragment.this.activity, R.style.AlertDialogTheme));
                    builder.setMessage("Report card not yet available.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        });
    }

    private void loadAcademicYears() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is sent only when there is an active, available and connected network;
        // otherwise a toast appears and the spinner stays empty.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYears() {
        // Shown only if not already visible; both callbacks dismiss it.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored enrollment id is parsed to int for the request, so null or non-numeric text
        // throws before anything is sent.
        final Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), "YOUR_API_AUTH_KEY");
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A missing response or empty body is handled like a failure, with the shared
                // alert dialog.
                if (response != null && response.body() != null) {
                    yearsModelClassList.clear();
                    // The response list replaces the field so the adapter and the selection
                    // listener index the same list.
                    yearsModelClassList = response.body();
                    ArrayAdapter<StudentAcademicYearsModel> mAcadicYearsAdapter;
                    mAcadicYearsAdapter = new ArrayAdapter<StudentAcademicYearsModel>(context, R.layout.list_sp_yr, yearsModelClassList);
                    year_sp.setAdapter(mAcadicYearsAdapter);

                    // Picks the year whose text matches the stored academic year, ignoring case.
                    // For example, a match at index 2 moves the spinner to 2, and with no match it
                    // stays on the first year.
                    for (int i=0;i<yearsModelClassList.size();i++){
                        if (academicYearStr.equalsIgnoreCase(yearsModelClassList.get(i).getAcademicYear())){
                            year_sp.setSelection(i);
                            break;
                        }
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadStudentAcademicDetails() {
        // Same network check as the year load; without a connection the term list keeps its
        // current state.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentAcademicTerms();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentAcademicTerms() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends the enrollment id, the selected year and the branch id; both ids are parsed from
        // preference text.
        final Call<ApiResponse<TermsModelClass>> call = apiService.GetStudentAcademicTerms(Integer.parseInt(mStudentEnrollmentID),mAcademicYearId,Integer.parseInt(branchId),"YOUR_API_AUTH_KEY");
        call.enqueue(new Callback<ApiResponse<TermsModelClass>>() {
            @Override
            public void onResponse(Call<ApiResponse<TermsModelClass>> call, Response<ApiResponse<TermsModelClass>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    ApiResponse<TermsModelClass> termsModelClassApiResponse = response.body();
                    // The status decides whether the result is used; the message is shown only
                    // when the status is not 1.
                    int status = termsModelClassApiResponse.getStatus();
                    String message = termsModelClassApiResponse.getMessage();

                    // Cleared first so any status other than 1 leaves an empty list and falls into
                    // the no-data branch.
                    terms.clear();
                    if (status == 1) {
                        terms = termsModelClassApiResponse.getResult();
                        TermsAdapter termsAdapter = new TermsAdapter(context,terms);
                        mTerms.setAdapter(termsAdapter);
                    }
                    // An empty list shows the no-data text instead of the list. Status 1 with zero
                    // terms reads No Terms Available, while, for example, status 0 shows the
                    // server's own message.
                    if (terms.size() == 0) {
                        noDataAvailable.setVisibility(View.VISIBLE);
                        mTerms.setVisibility(View.GONE);
                        if (status == 1) {
                            noDataAvailable.setText("No Terms Available");
                        } else {
                            noDataAvailable.setText(message);

                        }
                    }
                    else {
                        noDataAvailable.setVisibility(View.GONE);
                        mTerms.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no body, the shared alert dialog appears and the list and text keep
                    // their previous state.
                    Utility.showAlertDialog(activity);


                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TermsModelClass>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(activity);


            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onPause() {
        // Closes any visible progress dialog when the screen pauses; later callbacks only dismiss
        // it if it is still showing.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume logs a page event tagged with the stored user name, or with an empty name
        // if none is stored.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey","");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        FirebaseAnalytics mFIrebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFIrebaseAnalytics.logEvent("PAGE_REPORT_CARD_TERM_SELECTION", bundle);

    }

}
