/*
 * Shows a student's academic details: the class teacher and curriculum read from shared
 * preferences, plus a list of subject profiles fetched from the server. onActivityCreated first
 * loads the stored ids, then setUpIds binds the views and starts the fetch, and getProfileData
 * fills in the two text fields. The request is sent only when a connected network is reported. A
 * non-empty response fills the NonScrollListView through ListProfilesAdapter; an empty one keeps
 * the list hidden. onResume logs a page-view analytics event with the stored user name.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.adapter.ListProfilesAdapter;
import com.dalbenia.myclassboard.model.ProfilelistModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademicDetailsFragment extends Fragment {

    public Activity activity;
    public Context context;
    public TextView txtClassTeacher, txtCurriculum;
    public TransparentProgressDialog mProgressbar;
    public String mClassId, academicYearId, branchId;
    /**
     * These "0" defaults are kept when the matching preference key is missing.
     */
    public String userId = "0";
    public String orgId = "0";
    public String studentEnrolmentId = "0";
    public int themeId = 0;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public NonScrollListView languageList;

    public AcademicDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_academic_details, container,
                false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, connectivity and the adapter; the activity
        // itself is kept for the progress and alert dialogs.
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey",
                studentEnrolmentId);
        // mClassId has no default of its own and is null on first creation, so ClassidKey must
        // hold an integer string for listprofiles to parse.
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        academicYearId = mSharedPref.getString("academicyearIdKey", "0");
        // The empty default cannot be parsed as an int, so BranchIdKey must be stored before
        // listprofiles runs.
        branchId = mSharedPref.getString("BranchIdKey", "");
        // setUpIds relies on getView(), which is available only after onCreateView, and it starts
        // the fetch before the text fields are filled.
        setUpIds();
        getProfileData();

    }

    /**
     * This method is for Ids Init
     */
    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loading_new);
        txtCurriculum = (TextView) getView().findViewById(R.id.txv_curriculum);
        txtClassTeacher = (TextView) getView().findViewById(R.id.txv_class_teacherName);
       languageList=(NonScrollListView)getView().findViewById(R.id.list_languages);
        // The list stays hidden until a non-empty response arrives.
        languageList.setVisibility(View.GONE);
        getlistprofile();

    }

    public final void getlistprofile()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so it is checked for
        // null before isAvailable and isConnected are called.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            listprofiles();
        }
        else
        Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    public final void listprofiles() {
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // All four ids are parsed to int before the call is built; a non-numeric stored value
        // throws NumberFormatException and no request is sent.
        Call<ArrayList<ProfilelistModel>> mService = apiService.getStudentAllSubjects(Integer.parseInt(mClassId),
                Integer.parseInt(academicYearId), Integer.parseInt(studentEnrolmentId), Integer.parseInt(branchId),Utility.getAPIKey(context));
        mService.enqueue(new Callback<ArrayList<ProfilelistModel>>() {

            @Override
            public void onResponse(Call<ArrayList<ProfilelistModel>> call,
                                   Response<ArrayList<ProfilelistModel>> response) {
                // An HTTP error response has a null body, so it falls through to the alert dialog,
                // just as a failed call does.
                if (response != null && response.body() != null) {
                    ArrayList<ProfilelistModel> list = response.body();
                    if (list.size() > 0) {
                        ListProfilesAdapter adapter = new ListProfilesAdapter(context, list);
                        languageList.setAdapter(adapter);
                        languageList.setVisibility(View.VISIBLE);
                    } else {
                        languageList.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProfilelistModel>> call, Throwable t) {
                // Covers network or conversion failures; any progress dialog still showing is
                // dismissed before the alert.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * This Method for Filling Values
     */
    public final void getProfileData() {
        String mClassTeacher = mSharedPref.getString("ClassTeacherDetails",
                "");
        String boardName = mSharedPref.getString("BoardName", "");
        // The literal string "null", in any letter case, counts as missing, so a stored "NULL"
        // shows -NA- just like an empty value.
        if (mClassTeacher.length() > 0
                && !mClassTeacher.equalsIgnoreCase("null")) {
            txtClassTeacher.setText(mClassTeacher);
        } else {
            txtClassTeacher.setText("-NA-");
        }
        if (boardName.length() > 0 && !boardName.equalsIgnoreCase("null")) {
            txtCurriculum.setText(boardName);
        } else {
            txtCurriculum.setText("-NA-");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the same preferences file as onActivityCreated to tag the analytics event with the
        // user name.
        SharedPreferences mSharedPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = mSharedPrefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(activity);
        instance.logEvent("PAGE_PERSONAL_DETAILS", params);
    }
}
