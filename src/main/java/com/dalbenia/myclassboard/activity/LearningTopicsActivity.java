/*
 * Lists the topics of one chapter and lets the user switch chapters and filter topics by name. The
 * chapter list arrives as JSON in the intent and becomes an action-bar drop-down. Picking an entry
 * sets chapterId and calls getChapterTopics(), which checks for a network connection before
 * getTopics() fetches the topics through Retrofit. Each response is converted into
 * LearningTopicModelClass objects, whose files, links and videos are merged into one content type
 * tagged "File", "Link" or "Video". The full list is kept in topicsDup, the search box filters it
 * into topics, and setAdapter() rebuilds the grid after every fetch or filter change.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.dalbenia.myclassboard.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.adapter.LearningTopicsAdapter;
import com.dalbenia.myclassboard.model.LearningChapterModelClass;
import com.dalbenia.myclassboard.model.LearningFilesModel;
import com.dalbenia.myclassboard.model.LearningLinksModel;
import com.dalbenia.myclassboard.model.LearningSubTopicModelClass;
import com.dalbenia.myclassboard.model.LearningTopicContentModelClass;
import com.dalbenia.myclassboard.model.LearningTopicModel;
import com.dalbenia.myclassboard.model.LearningTopicModelClass;
import com.dalbenia.myclassboard.model.LearningVideosModel;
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

@SuppressLint("ValidFragment")
public class LearningTopicsActivity extends AppCompatActivity implements ActionBar.OnNavigationListener, SearchView.OnQueryTextListener {

    private static final String TAG = LearningTopicsActivity.class.getName();

    private Context context;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;

    private GridView mTopics;
    private TextView mNoData;

    private String subjectName;
    private String subjectGUID;
    private int chapterId;
    private String chapterName;
    private int chapterSequenceNo;

    /**
     * topics is what the grid shows and may be swapped for a filtered list by onQueryTextChange.
     * topicsDup always holds the full list from the last successful fetch and is the source every
     * search filters from.
     */
    private ArrayList<LearningTopicModelClass> topics = new ArrayList<>();
    private ArrayList<LearningTopicModelClass> topicsDup = new ArrayList<>();

    private ArrayList<LearningChapterModelClass> chapters = new ArrayList<>();

    private SharedPreferences mSharedPref = null;
    /**
     * Defaults to "0" so Integer.parseInt in getTopics still works when no enrollment id is
     * stored. A non-numeric stored value would throw NumberFormatException there.
     */
    private String studentEnrollmentId = "0";
    private String academicYearId = "0";
    /**
     * Holds the last topic response serialized back to JSON; it is written in onResponse.
     */
    private String topicsJson = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topics);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        activity = LearningTopicsActivity.this;
        context = activity.getApplicationContext();

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spin_loader);

        mSharedPref = context.getSharedPreferences("", context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);

        getSupportActionBar().setTitle(chapterName);

        initializations();
    }

    private void initializations() {
        Bundle extras = getIntent().getExtras();
        // ChapterPos must be a valid index into the parsed chapter list, otherwise chapters.get()
        // throws IndexOutOfBoundsException. ChapterJson must hold a JSON array of chapters.
        int chapterPos = extras.getInt("ChapterPos", 0);
        String chapterJson = extras.getString("ChapterJson", "");
        subjectName = extras.getString("SubjectName", "");
        subjectGUID = extras.getString("SubjectGUID", "");

        // chapter drop down
        chapters.clear();
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type. Without it Gson would build generic maps
        // instead of LearningChapterModelClass objects.
        Type listType = new TypeToken<ArrayList<LearningChapterModelClass>>(){}.getType();
        chapters = gson.fromJson(chapterJson, listType);

        // Sets the starting chapter here, so chapterId is already filled in when onResume runs.
        LearningChapterModelClass lcmc = chapters.get(chapterPos);
        chapterId = lcmc.getChapterId();
        chapterName = lcmc.getChapterName();
        chapterSequenceNo = lcmc.getSequenceNo();

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayUseLogoEnabled(false);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // ArrayAdapter shows each chapter through its toString() in the single_subject_item text
        // view. The same chapters list is later indexed by position in onNavigationItemSelected.
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.single_subject_eassignment_item_old, R.id.single_subject_item, chapters);
        ((AppCompatActivity) activity).getSupportActionBar().setListNavigationCallbacks(adapter, this);
        ((AppCompatActivity) activity).getSupportActionBar().setSelectedNavigationItem(chapterPos);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);

        mTopics = (GridView) findViewById(R.id.gv_topics);
        mNoData = (TextView) findViewById(R.id.tv_no_data);

        // Both views stay hidden until the first fetch result reaches setAdapter(), which then
        // shows either the grid or the no-data text.
        mNoData.setVisibility(View.GONE);
        mTopics.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // itemPosition indexes the same chapters list handed to the navigation adapter. Each
        // selection reloads the topics for the newly chosen chapter.
        LearningChapterModelClass lcmc = chapters.get(itemPosition);
        chapterId = lcmc.getChapterId();
        chapterName = lcmc.getChapterName();
        chapterSequenceNo = lcmc.getSequenceNo();
        getChapterTopics();
        return false;
    }

    private void getChapterTopics() {
        // When offline, only a toast is shown; the grid keeps whatever it displayed before.
        if (Utility.hasNetworkConnection(context)) {
            getTopics();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTopics() {
        // Shows the dialog only if it isn't already showing, since several fetches can overlap,
        // for example from onResume and a chapter selection.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        String key = "YOUR_API_KEY";
        // The enrollment id is stored as a string in preferences but sent as an int.
        Call<ArrayList<LearningTopicModel>> call = apiService.GetChapterTopics(chapterId, Integer.parseInt(studentEnrollmentId), key);

        call.enqueue(new Callback<ArrayList<LearningTopicModel>>() {

            @Override
            public void onResponse(Call<ArrayList<LearningTopicModel>> call, Response<ArrayList<LearningTopicModel>> response) {
                // Dismissed first, so the spinner goes away whether the body turns out usable or
                // not.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for non-success HTTP responses. That case, like a
                // null response, ends in the generic alert dialog.
                if (response != null && response.body() != null) {
                    ArrayList<LearningTopicModel> topics = response.body();

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<LearningTopicModel>>(){}.getType();
                    // Serialized with the same element type that was requested, so it can later be
                    // read back as ArrayList<LearningTopicModel>.
                    topicsJson = gson.toJson(topics, listType);

                    // Qualified with the outer class because the local variable topics shadows the
                    // field here.
                    LearningTopicsActivity.this.topics.clear();
                    if (topics != null) {
                        for (LearningTopicModel topic : topics) {
                            LearningTopicModelClass ltmc = new LearningTopicModelClass();
                            ltmc.setTopicId(topic.getTopicId());
                            ltmc.setTopicName(topic.getTopicName());
                            ltmc.setDescription(topic.getDescription());
                            ltmc.setNotesCount(topic.getNotesCount());
                            ltmc.setQuestionsCount(topic.getQuestionsCount());
                            ltmc.setViewCount(topic.getViewCount());
                            ltmc.setTopicExerciseAnswerCount(topic.getTopicExerciseAnswerCount());
                            ltmc.setSequenceNo(topic.getSequenceNo());
                            ltmc.setReadCount(topic.getReadCount());
                            ltmc.setLastReadOn(topic.getLastReadOn());

                            ArrayList<LearningSubTopicModelClass> subtopics = topic.getSubtopics();
                            ArrayList<LearningFilesModel> fileList = topic.getFileList();
                            ArrayList<LearningLinksModel> linkList = topic.getLinkList();
                            ArrayList<LearningVideosModel> videoList = topic.getVideoList();

                            ArrayList<LearningTopicContentModelClass> files = new ArrayList<>();
                            ArrayList<LearningTopicContentModelClass> links = new ArrayList<>();
                            ArrayList<LearningTopicContentModelClass> videos = new ArrayList<>();

                            // Each source item becomes one content object. For example, a topic
                            // with 2 files, 1 link and no videos gets files of size 2, links of
                            // size 1 and an empty (not null) videos list.
                            if (fileList != null && fileList.size() > 0) {
                                for (LearningFilesModel learningFilesModel : fileList) {
                                    LearningTopicContentModelClass content = new LearningTopicContentModelClass();
                                    content.setTopicFileName(learningFilesModel.getTopicFileName());
                                    content.setTopicFilePath(learningFilesModel.getTopicFilePath());
                                    content.setId(learningFilesModel.getId());
                                    content.setViewCount(learningFilesModel.getViewCount());
                                    content.setTypeName("File");
                                    files.add(content);
                                }
                            }

                            if (linkList != null && linkList.size() > 0) {
                                for (LearningLinksModel learningLinksModel : linkList) {
                                    LearningTopicContentModelClass content = new LearningTopicContentModelClass();
                                    // Links reuse the file fields: the description goes in the
                                    // file-name slot and the URL in the path slot. This lets one
                                    // content class describe all three kinds, told apart only by
                                    // the type name.
                                    content.setTopicFileName(learningLinksModel.getLinkDescription());
                                    content.setTopicFilePath(learningLinksModel.getLink());
                                    content.setId(learningLinksModel.getId());
                                    content.setViewCount(learningLinksModel.getViewCount());
                                    content.setTypeName("Link");
                                    links.add(content);
                                }
                            }

                            if (videoList != null && videoList.size() > 0) {
                                for (LearningVideosModel learningVideosModel : videoList) {
                                    LearningTopicContentModelClass content = new LearningTopicContentModelClass();
                                    content.setTopicFileName(learningVideosModel.getFileName());
                                    content.setTopicFilePath(learningVideosModel.getFilePath());
                                    content.setId(learningVideosModel.getId());
                                    content.setViewCount(learningVideosModel.getViewCount());
                                    content.setTypeName("Video");
                                    videos.add(content);
                                }
                            }

                            ltmc.setSubtopics(subtopics);
                            ltmc.setFiles(files);
                            ltmc.setLinks(links);
                            ltmc.setVideos(videos);

                            LearningTopicsActivity.this.topics.add(ltmc);
                        }
                    }

                    // topicsDup is refreshed only after the whole new list is built, so later
                    // searches filter the current chapter's topics.
                    topicsDup.clear();
                    topicsDup.addAll(LearningTopicsActivity.this.topics);

                    // Shows the full fetched list; search text already typed is not reapplied to
                    // the new data.
                    setAdapter();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningTopicModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Network errors and response-conversion errors both end up here and show the same
                // alert.
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setAdapter() {
        // A new adapter is built on every call with the current chapter's id and sequence number,
        // so filtered and refetched lists both take effect.
        LearningTopicsAdapter adapter = new LearningTopicsAdapter(context, activity, topics, subjectName,
                subjectGUID, chapterId, chapterSequenceNo);
        mTopics.setAdapter(adapter);

        // An empty list, from the server or from a search with no matches, shows the no-data text
        // instead of the grid.
        if (topics.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mTopics.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mTopics.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The inner text field of the SearchView is recolored white, including the hint and
        // cursor, to match the themed action bar.
        EditText sText = (searchView).findViewById(R.id.search_src_text);
        sText.setTextColor(Utility.getColor(context, R.color.white));
        sText.setHintTextColor(Utility.getColor(context, R.color.white));

        Utility.setCursorColor(sText, getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit to SearchView's default handling; filtering happens in
        // onQueryTextChange as the user types.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // The match is a case-insensitive substring test on the topic name. For example, "cell"
        // matches "The Cell Structure". Clearing the text restores the full list.
        if (newText.length() > 0) {

            ArrayList<LearningTopicModelClass> searchTopics = new ArrayList<LearningTopicModelClass>();

            for (int k=0; k < topicsDup.size(); k++) {
                LearningTopicModelClass tcon = topicsDup.get(k);

                if (tcon.getTopicName().toLowerCase().contains(newText.toLowerCase())) {
                    searchTopics.add(tcon);
                }
            }

            // topics now points at the new filtered list, while topicsDup is left untouched.
            topics = searchTopics;

        } else {
            // Clears whichever list topics currently points to, possibly an earlier search result,
            // and refills it from topicsDup.
            topics.clear();
            topics.addAll(topicsDup);
        }

        setAdapter();

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_LEARNING_TOPICS", bundle);

        // chapterId is above zero only when a chapter with a positive id was chosen. Returning to
        // this screen then refetches, so changes made in topic screens show up.
        if (chapterId > 0) {
            getChapterTopics();
        }
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before stopping, so it doesn't outlive the visible activity.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }

        super.onStop();
    }
}
