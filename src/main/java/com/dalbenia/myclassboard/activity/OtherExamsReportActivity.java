/*
 * Shows one student's exam report card page in a zoomable WebView. onCreate shows a progress
 * dialog, then setUpIds reads the exam name and Examination_IDs from the intent extras and the
 * enrollment id and school key from shared preferences. It configures the WebView and loads the
 * school's report URL with those values as query parameters. The progress dialog closes when a
 * page finishes or a download starts; a download also reveals the download icon and passes the URL
 * to the ReportCardActivity.JavaScriptInterface helper, which is also registered on the page under
 * the name app.
 */
package com.dalbenia.myclassboard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.AppConstants;

public class OtherExamsReportActivity extends AppCompatActivity {

    private static final String TAG = OtherExamsReportActivity.class.getName();
    /**
     * Set in onCreate and used as the progress dialog's context, which must be an activity.
     */
    public static AppCompatActivity myActivity = null;
    Context context;
    WebView mOtherExamsView;
    private ProgressDialog mProgress;
    private int studentEnrollmentId;
    private String examnationIds = "";
    ImageView mEmail;
    ImageView mDownload;
    String titleStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examsother_ptc);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = getApplicationContext();
        myActivity = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Shown before setUpIds starts the load, so it already exists when the WebViewClient or
        // the download listener tries to dismiss it.
        mProgress = ProgressDialog.show(myActivity, "", "Please wait for a moment...");

        setUpIds();
    }

    private void setUpIds() {

        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle intent = getIntent().getExtras();

        titleStr = intent.getString("ExamName", "Other Exams");
        getSupportActionBar().setTitle(titleStr);

        examnationIds = intent.getString("Examination_IDs", "0");
        // The stored enrollment id is kept as a string and must parse as an int; when nothing is
        // saved it becomes 0.
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));

        mEmail = (ImageView) findViewById(R.id.iv_other_exam_email);
        mDownload = (ImageView) findViewById(R.id.iv_other_exam_download);

        mOtherExamsView = (WebView) findViewById(R.id.other_exams_view);

        // Both icons start hidden, and in this class only the download listener makes the download
        // icon visible.
        mEmail.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);

        WebSettings webSettings = mOtherExamsView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Page script can call this interface's methods under the JavaScript name app, which works
        // only because JavaScript is enabled above.
        mOtherExamsView.addJavascriptInterface(new ReportCardActivity.JavaScriptInterface(), "app");
        mOtherExamsView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  //Remove extra spaces from webview

        mOtherExamsView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();

            }
        });

        mOtherExamsView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only a down event with history available is consumed and walks back; in every
                // other case the key goes on to the activity.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && mOtherExamsView.canGoBack()) {
                    mOtherExamsView.goBack();
                    return true;
                } else
                    return false;
            }
        });
        mOtherExamsView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mOtherExamsView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                mDownload.setVisibility(View.VISIBLE);
                // The download URL is converted by the ReportCardActivity helper, and the result
                // is loaded into this same WebView rather than handed to the system.
                String dataURL = ReportCardActivity.JavaScriptInterface.getBase64StringFromBlobUrl(url);
                mOtherExamsView.loadUrl(dataURL);

                if (mProgress.isShowing())
                    mProgress.dismiss();
            }
        });

        String schoolName = mSharedPref.getString("schoolNameURLkey", "");

        String URL = AppConstants.getSchoolWebUrl(schoolName) + "/Signin/OtherExamReportcard_App?";

        // Uri.encode escapes the id list, so ids 12,15 with enrollment 345 give
        // ExamNameIDs=12%2C15&StudentEnrollmentID=345 after the school's report path.
        String url = URL + "ExamNameIDs=" + Uri.encode(examnationIds) + "&StudentEnrollmentID=" + studentEnrollmentId;
        mOtherExamsView.loadUrl(url);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        if (itemid == android.R.id.home) {
            // This class does not override onBackPressed, so the up arrow acts like the default
            // back action.
            super.onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

}
