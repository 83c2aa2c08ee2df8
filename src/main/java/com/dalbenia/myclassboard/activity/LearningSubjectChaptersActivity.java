/*
 * Lists the chapters of one subject and lets the student switch subjects from an action-bar
 * drop-down list. The subject list arrives as JSON in the intent, together with a starting
 * position. Choosing an entry stores that subject's GUID and name and calls getSubjectChapters,
 * which requests the chapters when a network is connected. Each request is kept in chaptersCall,
 * and callbacks from any older request are ignored, so quick subject switches show only the latest
 * result. Tapping a chapter returns through viewTopics, which either reports the chapter as locked
 * or opens LearningTopicsActivity.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.LearningChaptersAdapter;
import com.dalbenia.myclassboard.model.LearningChapterModelClass;
import com.dalbenia.myclassboard.model.LearningSubjectsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningSubjectChaptersActivity extends AppCompatActivity implements ActionBar.OnNavigationListener,
        LearningChaptersAdapter.ViewTopics {

    private static final String TAG = LearningSubjectChaptersActivity.class.getName();
    private FirebaseAnalytics mFirebaseAnalytics;

    private Context context;

    /**
     * This static reference is set in onCreate and cleared in onDestroy only while it still points
     * at this instance, so a newer instance's value is not wiped.
     */
    public static Activity activity;

    /**
     * This is the activity itself; it is handed to each chapters adapter as the tap callback.
     */
    private LearningChaptersAdapter.ViewTopics viewTopics;

    private TransparentProgressDialog mProgressbar;

    private TextView mNoData;
    private ListView mChapters;

    private String studentEnrollmentId = "0";
    private String academicYearId = "0";

    private String subjectGUID, subjectName;
    /**
     * Holds the most recently loaded chapter list as JSON; it stays empty until the first
     * successful response.
     */
    private String chapterJson = "";
    private ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();
    private ArrayList<LearningChapterModelClass> chapters = new ArrayList<>();
    /**
     * The newest chapters request; callbacks compare against it to drop stale replies, and
     * onDestroy cancels it.
     */
    private Call<ArrayList<LearningChapterModelClass>> chaptersCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_subject_chapters);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        activity = LearningSubjectChaptersActivity.this;
        viewTopics = this;
        context = activity.getApplicationContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = sharedpreferences.getString("academicyearIdKey", academicYearId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.ic_progress_drawable);

        initializations();
    }

    private void initializations()
    {
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras; SubjectPos defaults to the first subject.
        int subjectPos = bundle.getInt("SubjectPos", 0);
        String subjectsJson = bundle.getString("SubjectsJson", "");
        subjects.clear();
        Gson gson=new Gson();
        Type type = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {}.getType();
        // The parsed list backs the drop-down, so its order defines the positions that
        // onNavigationItemSelected receives.
        subjects = gson.fromJson(subjectsJson, type);

        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity)activity).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // Each entry's label comes from the model's toString(), which ArrayAdapter uses for
        // display.
        ArrayAdapter<LearningSubjectsModelClass> subjectsArrayAdapter = new ArrayAdapter<>(context, R.layout.textview, R.id.title, subjects);
        ((AppCompatActivity)activity).getSupportActionBar().setListNavigationCallbacks(subjectsArrayAdapter,LearningSubjectChaptersActivity.this);
        ((AppCompatActivity)activity).getSupportActionBar().setSelectedNavigationItem(subjectPos);
        subjectsArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        mNoData = (TextView) findViewById(R.id.emptyList);
        mChapters = (ListView) findViewById(R.id.listview);
        mChapters.setDividerHeight(0);
        // Both the list and the empty text stay hidden until a chapters response arrives.
        mNoData.setVisibility(View.GONE);
        mChapters.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow behaves like the back key and consumes the event.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        // itemPosition indexes the same subjects list that backs the drop-down adapter.
        subjectGUID = subjects.get(itemPosition).getSubjectGUID();
        subjectName = subjects.get(itemPosition).getSubjectName();
        getSubjectChapters();

        return true;
    }

    @Override
    public void viewTopics(LearningChapterModelClass chapter, final int chapterPos) {
        // A locked chapter only shows a dismissible dialog. An unlocked chapter with zero topics
        // does nothing.
        if (chapter.isIslockingContent()) {
            new AlertDialog.Builder(LearningSubjectChaptersActivity.this)
                    .setMessage("Access to the content of this chapter is locked.")
                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();

        }else {
            if (chapter.getTopicsCount() > 0) {
                Intent toLearningTopics = new Intent(context, LearningTopicsActivity.class);
                toLearningTopics.putExtra("SubjectName", subjectName);
                toLearningTopics.putExtra("SubjectGUID", subjectGUID);
                // The whole chapter list is passed as JSON together with the tapped index, rather
                // than the single chapter.
                toLearningTopics.putExtra("ChapterJson", chapterJson);
                toLearningTopics.putExtra("ChapterPos", chapterPos);
                startActivity(toLearningTopics);
            }
        }
    }

    private void getSubjectChapters() {
        if(Utility.hasNetworkConnection(context)){
            getChapters();
        }else{
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getChapters() {

        if (mProgressbar!=null && !mProgressbar.isShowing())
        {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<LearningChapterModelClass>> call = apiInterface.GetSubjectChapters(subjectGUID,
                Integer.parseInt(studentEnrollmentId), "YOUR_API_PASSPHRASE");
        // The call is stored before enqueue, so its callbacks can tell whether they belong to the
        // newest request.
        chaptersCall = call;
        call.enqueue(new Callback<ArrayList<LearningChapterModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningChapterModelClass>> call, Response<ArrayList<LearningChapterModelClass>> response) {
                // After a subject switch, the older call's reply is dropped here without touching
                // the dialog, which the newer call still owns.
                if (call != chaptersCall) return;

                if (mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();

                if (response!=null && response.body()!=null)
                {
                    chapters.clear();

                    chapters = response.body();
                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<LearningChapterModelClass>>() {}.getType();
                    // The list is re-serialized on each reply, so viewTopics always passes the
                    // chapters currently shown.
                    chapterJson = gson.toJson(chapters, listType);

                    // A new adapter is built per reply instead of updating the old one.
                    LearningChaptersAdapter chaptersAdapter  = new LearningChaptersAdapter(context, activity, chapters, subjectName, viewTopics);
                    mChapters.setAdapter(chaptersAdapter);

                    if (chapters.size()>0)
                    {
                        mNoData.setVisibility(View.GONE);
                        mChapters.setVisibility(View.VISIBLE);
                    }else
                    {
                        mNoData.setVisibility(View.VISIBLE);
                        mChapters.setVisibility(View.GONE);
                    }
                }else{
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningChapterModelClass>> call, Throwable t) {
                // This also covers the cancel in onDestroy. Retrofit reports a cancelled call
                // through onFailure, and chaptersCall is already null by then, so no alert is
                // opened on a destroyed screen.
                if (call != chaptersCall) return;
                if (mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        SharedPreferences sharedpreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedpreferences.getString("usernamekey", "");

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("user_name", username);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_SUBJECT_CHAPTERS", analyticsBundle);

        // Chapters are refetched only once a subject has been chosen, so returning from the topics
        // screen reloads the current subject.
        if (subjectGUID!=null && subjectGUID.length()>0)
        {
            getSubjectChapters();
        }
    }

    @Override
    protected void onStop() {

        if (mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending call, then clearing the field, makes any late callback fail the
        // stale check.
        if (chaptersCall != null) chaptersCall.cancel();
        chaptersCall = null;
        if (activity == this) activity = null;
        super.onDestroy();
    }
}
