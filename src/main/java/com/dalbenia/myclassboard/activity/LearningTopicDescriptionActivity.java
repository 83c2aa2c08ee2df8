/*
 * Shows one learning topic's HTML description in a WebView and reports a view record for it to the
 * server. onCreate stamps the start time, shows a blocking progress dialog and calls setUpIds.
 * setUpIds reads the student id from preferences and the topic from the intent extras, sets up the
 * WebView and loads the wrapped HTML, and the page-finished callback closes the dialog. Each
 * onResume logs an analytics event and, when online, posts the view log with the start time taken
 * at creation. The options menu opens the notes screen for the same topic.
 */
package com.dalbenia.myclassboard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LearningTopicModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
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

public class LearningTopicDescriptionActivity extends AppCompatActivity {

    private static final String TAG = LearningTopicDescriptionActivity.class.getName();
    private Context context;
    private AppCompatActivity myActivity;
    private SharedPreferences mSharedPref;
    private WebView mWebView;
    private ProgressDialog mProgress;
    private SimpleDateFormat sdf;
    private String studentEnrollmentId = "0", topicName = "", subject = "", subjectGUID = "", subTopic = "", startDate = "", endDate = "", topicsJson = "";
    private int chapterId, topicId;
    private ArrayList<LearningTopicModelClass> topics = new ArrayList<>();
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        setContentView(R.layout.activity_learning_topic_description);
        context = getApplicationContext();
        myActivity = this;
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.custom_progressbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Show progress dialog until the page has loaded
        mProgress = ProgressDialog.show(myActivity, "", "Please wait for a moment...");

        // US locale keeps the AM/PM marker and digits the same whatever the device language; with
        // the 12-hour pattern a time of 15:05:09 is written as 03:05:09 PM.
        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        // Taken once per activity instance, so every later resume reports this same start time.
        startDate = sdf.format(new Date());
        setUpIds();
    }

    //set up all fields
    private void setUpIds() {

        mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        // Falls back to the field's initial "0" when no id is stored, and the value is sent to the
        // server as it is.
        studentEnrollmentId =  mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // The launching intent must carry extras: getExtras returns null when there are none, and
        // the reads below would then throw.
        Bundle bundle = getIntent().getExtras();
        chapterId = bundle.getInt("ChapterId", 0);
        subject = bundle.getString("SubjectName", "");
        subjectGUID = bundle.getString("SubjectGUID", "");
        subTopic = bundle.getString("SubTopic", "");
        topicId = bundle.getInt("TopicId", 0);
        // When no topic name is passed, the title falls back to the app_name string from the
        // folioreader resources.
        topicName = bundle.getString("TopicName", getResources().getString(com.folioreader.R.string.app_name));
        String topicContent = bundle.getString("Description", "");

        getSupportActionBar().setTitle(topicName);
        getSupportActionBar().setSubtitle(subTopic);

        //To display the data in webview
        mWebView = (WebView) findViewById(R.id.wv_topic_description);

        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                // The isShowing check stops a second dismiss when later pages in the same WebView
                // also finish loading.
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any link tapped inside the description
                // itself instead of handing it to another app.
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        //Back key navigates the webview history before leaving the activity
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While there is history, the key listener takes both the down and the up event of
                // Back but steps back only on down, so one press moves back one page. With no
                // history it returns false and the activity handles Back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                            mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        WebSettings mwebSettings = mWebView.getSettings();
        mwebSettings.setJavaScriptEnabled(true);
        mwebSettings.getAllowContentAccess();
        mwebSettings.setDomStorageEnabled(true);
        //Implement Zoom in Zoom out feature
        mwebSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        mwebSettings.setDisplayZoomControls(false);
        mwebSettings.setLoadWithOverviewMode(true);
        mwebSettings.setUseWideViewPort(true);
        mwebSettings.setDefaultFontSize(50);
        mwebSettings.setDefaultTextEncodingName("utf-8");

        try {
            // The description is inserted into the body without escaping, so its own markup
            // renders; the font-face points at the Roboto file in the app assets.
            String htmlStyleData = "<html><head><style>@font-face {font-family: 'roboto';src: url('file:///android_asset/Roboto-Regular.ttf');}body {font-family: 'roboto';}</style></head><body style='font-family: arial'>"+topicContent+"</body></html>";
            // Base64 encoding lets characters such as '#' and '%' in the content reach loadData
            // without being read as URL syntax.
            String data = Base64.encodeToString(htmlStyleData.getBytes("UTF-8"), Base64.DEFAULT);
            mWebView.loadData(data, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.topic_description_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_my_note:
                // These extra keys match the ones LearningTopicNoteActivity reads in its setUpIds.
                Intent intent = new Intent(context, LearningTopicNoteActivity.class);
                intent.putExtra("TopicId", topicId);
                intent.putExtra("TopicName", topicName);
                intent.putExtra("SubjectGUID", subjectGUID);
                intent.putExtra("ChapterId", chapterId);
                startActivity(intent);
                return true;

            case android.R.id.home:
                // The action bar Up arrow behaves exactly like a Back press.
                super.onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_TOPIC_CONTENT", bundle);

        // Cleared on every resume, so each log sent below carries an empty end date next to the
        // creation-time start date.
        endDate = "";
        if (Utility.hasNetworkConnection(context))
            saveSubjectTopicsViewLog();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts one view record per call. chapterId goes out as SubjectSyllabusID. A reply with a body
     * is otherwise ignored, while a null body or a transport failure shows the generic alert.
     */
    private void saveSubjectTopicsViewLog() {
        HashMap<String, String> data = new HashMap<>();
        data.put("StudentEnrollmentID", studentEnrollmentId);
        data.put("SubjectSyllabusID", String.valueOf(chapterId));
        data.put("TopicID", String.valueOf(topicId));
        data.put("StartDate", startDate);
        data.put("endDate", endDate);
        data.put("apikey", "YOUR_API_KEY");

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        apiInterface.SaveSubjectTopicsViewLog(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}
