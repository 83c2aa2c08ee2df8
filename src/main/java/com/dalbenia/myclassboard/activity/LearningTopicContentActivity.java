/*
 * Shows a chapter's topics in a toolbar spinner and, for the chosen topic, renders its description
 * and sub-topics as HTML in a WebView above a list of content items. onCreate reads the user's ids
 * from shared preferences, then initializations reads the intent extras, sets up the views and
 * requests the topic list. Picking a topic in the spinner sets topicId and fetches that topic's
 * content; a successful fetch also posts a view-log record. Every request checks connectivity
 * first and shares one progress dialog, which the callbacks and onStop dismiss.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.LearningTopicContentsAdapter;
import com.dalbenia.myclassboard.model.LearningChapterTopicModelClass;
import com.dalbenia.myclassboard.model.LearningContentModel;
import com.dalbenia.myclassboard.model.LearningSubTopicModelClass;
import com.dalbenia.myclassboard.model.LearningTopicDetailsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningTopicContentActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final String TAG = LearningTopicContentActivity.class.getName();
    public Activity activity;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public Spinner mNavItems;
    public NonScrollListView mContent;
    public TextView mNoData;
    public WebView mDesc;

    /**
     * These ids start as "0" and keep that value when a preference key is missing;
     * studentEnrollmentId is later passed through Integer.parseInt for the content request and
     * sent as text in the view log.
     */
    public String studentEnrollmentId = "0";
    public String academicYearId = "0";
    public String classId = "0";
    public String userId = "0";
    public String orgId = "0";
    public String branchId = "0";

    public String subjectName = "";
    public String subjectGUID = "";
    public String chapterName = "";
    public int chapterId;
    public int topicId;
    /**
     * Backs the spinner; it is replaced by the response list, so the positions passed to
     * onItemSelected index the same list the adapter shows.
     */
    public ArrayList<LearningChapterTopicModelClass> topics = new ArrayList<>();
    public ArrayList<LearningContentModel> content = new ArrayList<>();
    public ArrayList<LearningContentModel> contentDup = new ArrayList<>();
    private Call<ArrayList<LearningTopicDetailsModel>> topicContentCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_content);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        activity = this;
        context = getApplicationContext();

        // Each value is read with the field's current value as the default.
        SharedPreferences pref = context.getSharedPreferences("", MODE_PRIVATE);
        classId = pref.getString("ClassidKey", classId);
        academicYearId = pref.getString("academicyearIdKey", academicYearId);
        userId = pref.getString("UseridKey", userId);
        studentEnrollmentId = pref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = pref.getString("BranchIdKey", branchId);
        orgId = pref.getString("orgnizationIdKey", orgId);
        // Created before initializations because initializations starts the first request, which
        // shows this dialog.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        initializations();
    }

    public final void initializations() {
        // With no extras, chapterId stays 0 and the names stay empty, yet the topic list is still
        // requested for chapter 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chapterId = bundle.getInt("ChapterId", 0);
            chapterName = bundle.getString("ChapterName", "");
            subjectName = bundle.getString("SubjectName", "");
            subjectGUID = bundle.getString("SubjectGUID", "");
        }
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mDesc = (WebView) findViewById(R.id.wv_topic);
        mContent = (NonScrollListView) findViewById(R.id.lst_content);
        mNavItems = (Spinner) findViewById(R.id.nav_spinner);
        // The listener is attached before any adapter exists; once getChapterTopics sets an
        // adapter, the spinner reports its initial selection, which is how the first topic's
        // content loads with no separate call.
        mNavItems.setOnItemSelectedListener(this);
        mContent.setDividerHeight(0);
        mNoData.setVisibility(View.GONE);
        // The content list stays hidden until a topic's content arrives.
        mContent.setVisibility(View.GONE);
        WebSettings webSettings = mDesc.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(40);
        webSettings.setDefaultTextEncodingName("utf-8");
        mDesc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Open links from the topic description outside the WebView
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true keeps the WebView on the rendered description even when no
                // activity can open the link and the exception is caught.
                return true;
            }
        });
        getChapterTopicList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * When offline, only a toast appears and nothing is requested, so the spinner stays empty.
     */
    public final void getChapterTopicList() {
        boolean network = Utility.hasNetworkConnection(context);
        if (network) {
            getChapterTopics();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getChapterTopics() {
        // Shown only if not already showing, so overlapping requests don't open a second dialog.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<LearningChapterTopicModelClass>> call = apiInterface.GetChapterTopics(
                chapterId, Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<LearningChapterTopicModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningChapterTopicModelClass>> call,
                                   Response<ArrayList<LearningChapterTopicModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body, as with a non-success HTTP status, shows the alert and leaves
                // the spinner's previous adapter in place.
                if (response != null && response.body() != null) {
                    topics.clear();
                    topics = response.body();
                    ArrayAdapter<LearningChapterTopicModelClass> dataAdapter =
                            new ArrayAdapter<LearningChapterTopicModelClass>
                                    (context, R.layout.spinner_item_white_text, topics);

                    dataAdapter.setDropDownViewResource
                            (R.layout.spinner_row_layout);

                    mNavItems.setAdapter(dataAdapter);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningChapterTopicModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void getTopicContent() {
        boolean network = Utility.hasNetworkConnection(context);
        if (network) {
            getTopicWiseContent();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTopicWiseContent() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<LearningTopicDetailsModel>> call = apiInterface.GetTopicContent(
                topicId, Integer.parseInt(studentEnrollmentId), Utility.getAPIKey(context));
        topicContentCall = call;
        call.enqueue(new Callback<ArrayList<LearningTopicDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningTopicDetailsModel>> call,
                                   Response<ArrayList<LearningTopicDetailsModel>> response) {
                if (call != topicContentCall) return;
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<LearningTopicDetailsModel> topics  = response.body();

                    // Only the first element of the response is used.
                    if(topics != null && topics.size() > 0) {
                        LearningTopicDetailsModel topicDetailsModel = topics.get(0);
                        if(topicDetailsModel != null) {
                            mDesc.setVisibility(View.VISIBLE);
                            mContent.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                            String str_desc = topicDetailsModel.getTopicDescription();
                            ArrayList<LearningSubTopicModelClass> subTopics = topicDetailsModel.getSubTopics();
                            String desc = "";
                            // A description counts only if it is non-empty and not the literal
                            // text "null"; for example, sequence 3, name Motion and time 20 yield
                            // "<b>3 Motion(20min)</b><br>" followed by the description.
                            if(str_desc != null && str_desc.length()>0 && !str_desc.equalsIgnoreCase("null")){
                                desc = "<b>" + topicDetailsModel.getSequenceNo() + " " + topicDetailsModel.getTopicName()
                                        + "("+ topicDetailsModel.getExerciseTime() +"min)</b><br>" + str_desc;
                            }
                            if(subTopics != null)
                            {
                                // Sub-topic headings are numbered parent.child, such as 3.2; an
                                // entry gets two leading line breaks only when something precedes
                                // it, so without a description the first sub-topic starts the
                                // HTML.
                                for(LearningSubTopicModelClass s: subTopics) {
                                    if(desc.length()>0) {
                                        desc += "<br><br><b>" + topicDetailsModel.getSequenceNo() + "." + s.getSequenceNo() + " " + s.getTopicPart() + "</b><br>" + s.getDesc();
                                    }
                                    else {
                                        desc = "<b>" + topicDetailsModel.getSequenceNo() + "." + s.getSequenceNo() + " " + s.getTopicPart() + "</b><br>" + s.getDesc();
                                    }
                                }
                            }
                            if(desc.length()>0) {
                                mDesc.setVisibility(View.VISIBLE);
                                // Base64 encoding keeps loadData from misreading characters such
                                // as '#' or '%' in the HTML.
                                byte[] data = new byte[0];
                                try {
                                    data = desc.getBytes("UTF-8");
                                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                                    mDesc.loadData(base64, "text/html; charset=utf-8", "base64");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                // The WebView is hidden when there is nothing to render, while the
                                // content list below stays visible.
                                mDesc.setVisibility(View.GONE);
                            }
                            // The adapter also receives the subject GUID, chapter and topic ids
                            // alongside the topic's items.
                            LearningTopicContentsAdapter adapter = new LearningTopicContentsAdapter(context,
                                    topicDetailsModel.getData(), subjectGUID, chapterId, topicId);
                            mContent.setAdapter(adapter);

                            // A view log is posted after every successful load with a non-null
                            // first element, including the reload from onResume.
                            boolean network = Utility.hasNetworkConnection(context);
                            if (network) {
                                saveSubjectTopicsViewLog(topicId);
                            } else {
                                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // A null first element is treated like an empty response and shows the
                            // no-data text.
                            mDesc.setVisibility(View.GONE);
                            mContent.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        mDesc.setVisibility(View.GONE);
                        mContent.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A missing body shows the alert and leaves the views as they were.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningTopicDetailsModel>> call, Throwable t) {
                if (call != topicContentCall) return;
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("", MODE_PRIVATE);
        String user_name = pref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", user_name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_TOPICS", params);
        // topicId is 0 until a topic is picked, so the first resume, which runs before the topic
        // list arrives, skips this; returning to the screen later reloads the selected topic.
        if(topicId > 0){
            getTopicContent();
        }
    }

    @Override
    public void onStop() {
        // Dismissed here so the dialog is not left open while the activity is not visible; the
        // callbacks check isShowing, so their later dismiss does nothing.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes topics, the list the spinner's adapter was built on.
        topicId = topics.get(pos).getTopicId();
        getTopicContent();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public final void saveSubjectTopicsViewLog(int topicID) {
        // A 12-hour clock with an AM/PM marker in the US locale, so 14:05:09 is written as
        // "02:05:09 PM".
        String pattern = "MM/dd/yyyy hh:mm:ss a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        String date = simpleDateFormat.format(new Date());
        HashMap<String, String> input = new HashMap<>();
        input.put("StudentEnrollmentID", studentEnrollmentId);
        input.put("SubjectSyllabusID", String.valueOf(chapterId));
        input.put("TopicID", String.valueOf(topicID));
        input.put("StartDate", date);
        // Only the start time is recorded; endDate is always sent empty.
        input.put("endDate", "");
        input.put("apikey", Utility.getAPIKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveSubjectTopicsViewLog(input);
        // The result is only logged; neither success nor failure changes the screen.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SaveTopicsViewLog","onResponse");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SaveTopicsViewLog","onFailure");
            }
        });
    }
}
