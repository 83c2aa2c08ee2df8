/*
 * Lists the subjects of a DesignMate course pack, or of a demo, for one grade, and opens the
 * topics screen for a tapped subject. onCreate reads ids from shared preferences and from the
 * intent extras. initializations then wires the list and, if a network is present, starts one of
 * two requests depending on IsDemo. Both callbacks dismiss the progress dialog and, when status is
 * 1, go through setData, which shows either the list or the no-data text. subjectList is shared
 * state: setData hands it to the adapter and the click handler indexes it by position, so both
 * must refer to the same list.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DesignMateSubjectAdapter;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.DesignMateSubjectsModel;
import com.dalbenia.myclassboard.model.DesignMateTopicsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMateSubjectsActivity extends AppCompatActivity {

    private Activity activity;
    private Context context;
    private SharedPreferences mSharedPref;
    /**
     * The two id strings default to "0" and serve as fallbacks for the preference reads in
     * onCreate. grade and subjects default to empty strings.
     */
    private String studentEnrollmentId = "0", academicYearId = "0", grade = "",subjects="";
    /**
     * All three default to 0. masterClassId and coursePackId pass that default to getInt when
     * their extras are missing.
     */
    private int masterClassId,designmateLicenseId,coursePackId;
    /**
     * Starts out empty so clear() and size() have a list to work on before any response. On
     * success it is replaced by the server's list.
     */
    private ArrayList<DesignMateSubjectsModel> subjectList = new ArrayList<>();
    //Views
    private TransparentProgressDialog mProgressbar;
    private ListView mSubjects;
    private TextView mNoData;
    /**
     * Selects which request initializations sends, and is forwarded to the topics screen.
     */
    private boolean isDemo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_subject);
        Constants.setAppTheme(getApplicationContext(), getWindow(),getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Topics");
        activity = this;
        context = activity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.pb);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read uses the field's current value as the default when the key is absent.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        // Callers must supply extras, because getExtras() returns null otherwise and the reads
        // below would throw.
        Bundle b = getIntent().getExtras();
        masterClassId = b.getInt("MasterClassId", masterClassId);
        grade = b.getString("Grade", grade);
        subjects = b.getString("Subjects", subjects);
        isDemo = b.getBoolean("IsDemo", false);
        designmateLicenseId = b.getInt("DesignmateLicenseId",0);
        coursePackId = b.getInt("CoursePackId", coursePackId);
        // Replaces the "Topics" title set above with the grade. Without a Grade extra the title
        // becomes an empty string.
        getSupportActionBar().setTitle(grade);
        initializations();
    }

    private void initializations() {
        mSubjects = (ListView) findViewById(R.id.activity_dm_subjects_subjects);
        mNoData = (TextView) findViewById(R.id.no_data);
        // A divider height of 0 removes the separators between rows.
        mSubjects.setDividerHeight(0);
        mSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into subjectList, which is valid only while it is the
                // list the adapter was built from in setData.
                DesignMateSubjectsModel list = subjectList.get(position);
                // A subject with zero topics shows a short toast and does not navigate.
                if(list.getTopicsCount()>0)
                {
                    Intent intent = new Intent(context, DesignMateTopicsActivity.class);
                    intent.putExtra("MasterClassId", masterClassId);
                    intent.putExtra("Grade", grade);
                    // The Subjects extra is overwritten with the tapped subject's name instead of
                    // the incoming value. coursePackId is not among the forwarded extras.
                    intent.putExtra("Subjects", list.getSubjectName());
                    intent.putExtra("DesignmateLicenseId", designmateLicenseId);
                    intent.putExtra("SubjectId",list.getSubjectId());
                    intent.putExtra("IsDemo",isDemo);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(context, "Topics not available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Both views stay hidden while a request is pending. If there is no network, only a toast
        // appears and the screen stays blank.
        mSubjects.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        if(isDemo) {
            if (Utility.hasNetworkConnection(context)) {
                getDesignMateDemo();
            } else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            if (Utility.hasNetworkConnection(context)) {
                getDesginmateCoursePackSubjects();
            } else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves the screen the same way the back key does.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getDesignMateDemo() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponse<DesignMateTopicsModel>> call = apiInterface.getDesignMateDemo(masterClassId);
        call.enqueue(new Callback<ApiResponse<DesignMateTopicsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateTopicsModel>> call, Response<ApiResponse<DesignMateTopicsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, which includes HTTP error statuses, shows the alert dialog. A body
                // whose status is anything other than 1 shows the no-data text instead.
                if (response.body() != null) {
                    if(response.body().getStatus()==1)
                    {
                        subjectList.clear();
                        setData();
                    }
                    else {
                        mSubjects.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateTopicsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getDesginmateCoursePackSubjects() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponse<DesignMateSubjectsModel>> call = apiInterface.getDesginmateCoursePackSubjects(coursePackId);
        call.enqueue(new Callback<ApiResponse<DesignMateSubjectsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateSubjectsModel>> call, Response<ApiResponse<DesignMateSubjectsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.body() != null) {
                    if(response.body().getStatus()==1)
                    {
                        subjectList.clear();
                        // Reassigns the field to the response's list, so the clear() just before
                        // it empties only the old list.
                        subjectList = response.body().getResult();
                        setData();
                    }
                    else {
                        mSubjects.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateSubjectsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds a new adapter over the current subjectList on every call. Example: 3 subjects show
     * the list and hide the no-data text; 0 subjects do the reverse.
     */
    private void setData() {
        if(subjectList.size()>0)
        {
            DesignMateSubjectAdapter subjectAdapter = new DesignMateSubjectAdapter(context,subjectList);
            mSubjects.setAdapter(subjectAdapter);
            mSubjects.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
        else {
            mSubjects.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DESIGNMATE_SUBJECTS", params);
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog when the screen leaves view. A callback that arrives later finds
        // isShowing false and skips its own dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
