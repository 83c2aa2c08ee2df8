/*
 * Shows the student's learning subjects. On activity creation it loads the session ids and theme
 * from shared preferences, sets up the grid, and fills the header with the stored profile picture,
 * name and class/section. Subjects are fetched from the API each time the fragment resumes with a
 * network connection, so returning to the screen refreshes the grid. The response list is also
 * serialized to JSON with Gson and handed to the grid adapter together with the list. A successful
 * reply shows either the grid or a no-data message; a failure or a missing body shows an alert
 * dialog instead.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.LearningSubjectsAdapter;
import com.dalbenia.myclassboard.model.LearningSubjectsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningFragment extends Fragment {
    private static final String TAG = LearningFragment.class.getName();
    private Activity activity;
    private Context context;
    private SharedPreferences mSharedPref;
    private int themeId = 1;
    /**
     * These have no defaults, so a missing key leaves them null; the four ids used by the request
     * must be stored as numeric strings or Integer.parseInt throws.
     */
    private String classId, userId, studentEnrollmentId, branchId, academicYearId;
    //Views
    private ImageView imgIcon;
    private TextView txtName, txtClassText, mNoData;
    private TransparentProgressDialog mProgressbar;
    private MyGridView mSubjects;

    /**
     * JSON copy of the latest subjects list, rebuilt on each successful response and given to the
     * adapter.
     */
    private String subjectsJson = "";
    private ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learning, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem settingsItem = menu.findItem(R.id.action_refresh);
        // Assumes the host menu contains action_refresh; findItem would return null otherwise.
        settingsItem.setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Context and preferences are set here because initializations and the later onResume both
        // depend on them.
        context = activity.getApplicationContext();

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        classId = mSharedPref.getString("ClassidKey", classId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loader_progress);

        initializations();
    }

    private void initializations() {
        imgIcon = (ImageView) getView().findViewById(R.id.icon);
        txtName = (TextView) getView().findViewById(R.id.title);
        txtClassText = (TextView) getView().findViewById(R.id.subTitle);
        mNoData = (TextView) getView().findViewById(R.id.txtNoData);
        mSubjects = (MyGridView) getView().findViewById(R.id.gridviewLearning);

        // Every theme gets two columns; theme 2 leaves the grid's spacing unchanged, while the
        // others set it to 5 both ways.
        switch (themeId) {
            case 1:
                mSubjects.setNumColumns(2);
                mSubjects.setVerticalSpacing(5);
                mSubjects.setHorizontalSpacing(5);
                break;

            case 2:
                mSubjects.setNumColumns(2);
                break;


            default:

                mSubjects.setNumColumns(2);
                mSubjects.setVerticalSpacing(5);
                mSubjects.setHorizontalSpacing(5);
                break;
        }

        // Both start hidden until the subject request made in onResume decides which one to show.
        mNoData.setVisibility(View.GONE);
        mSubjects.setVisibility(View.GONE);

        getProfileData();
    }

    private void getProfileData() {
        String profilepicpath = mSharedPref.getString("ProfilePicPath", "");
        // The image load is skipped when no path is stored, leaving imgIcon as it was inflated.
        if (profilepicpath.length() > 0) {
            // Picasso loads asynchronously, scaling the image to 100x100 and center-cropping it
            // before applying the rounded transformation.
            Picasso.get().load(profilepicpath).transform(new RoundedTransformation(100, 2)).resize(100, 100).centerCrop().into(imgIcon);
        }

        String name = mSharedPref.getString("Name", "");
        txtName.setText(name);
        String sclass = mSharedPref.getString("Class", "");
        String section = mSharedPref.getString("SectionNameKey", "");
        // For example, class "5" and section "A" display as "5 >> A"; a missing value leaves its
        // side of the separator empty.
        String classAndSection = sclass + " >> " + section;
        txtClassText.setText(classAndSection);
    }

    private void getClassSubjects() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The request takes class, academic year, branch and enrollment ids in that order, each
        // parsed from its stored string.
        Call<ArrayList<LearningSubjectsModelClass>> call = apiService.GetClassSubjects(Integer.parseInt(classId), Integer.parseInt(academicYearId),
                Integer.parseInt(branchId), Integer.parseInt(studentEnrollmentId), "API_HASH_KEY_PLACEHOLDER");

        call.enqueue(new Callback<ArrayList<LearningSubjectsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningSubjectsModelClass>> call, Response<ArrayList<LearningSubjectsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {

                    // The old list object is emptied, and then the field points at the response's
                    // list, which both the new adapter and the JSON use.
                    subjects.clear();
                    subjects = response.body();

                    Gson gson = new Gson();
                    // TypeToken carries the generic element type so that Gson serializes the
                    // elements as LearningSubjectsModelClass.
                    Type type = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {
                    }.getType();
                    subjectsJson = gson.toJson(subjects, type);

                    LearningSubjectsAdapter adapter = new LearningSubjectsAdapter(context, activity, subjects, subjectsJson);
                    mSubjects.setAdapter(adapter);

                    // An empty but non-null list counts as a valid reply and shows the no-data
                    // text rather than the alert.
                    if (subjects.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mSubjects.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mSubjects.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningSubjectsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Every failure, whatever its cause, shows the alert once the dialog is dismissed.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //send username to Firebase
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_LEARNING", params);

        // The fetch runs on every resume, so coming back to this screen reloads the subjects;
        // offline, only a toast is shown and the grid keeps its current state.
        if (Utility.hasNetworkConnection(context)) {
            getClassSubjects();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
