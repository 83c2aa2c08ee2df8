/*
 * Loads one term's report card page from the school's web site into a WebView and keeps a progress
 * dialog up until a page finishes. The URL is built from two values saved in shared preferences,
 * the school web name and the enrollment id. It also takes the academic year and term from the
 * intent extras. Downloads started by the page are not saved as files. Instead, their URL goes
 * through the JavaScriptInterface helper, and the string it returns is loaded back into the same
 * WebView. Back steps through the web history before leaving the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.AppConstants;

/**
 * Shows the report card of one term in a WebView. A blob download in the page is read back
 * through the "app" interface, as in EvaluationReportCardActivity.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ReportCardActivity extends AppCompatActivity {

    private WebView mReportCardView;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        getSupportActionBar().setTitle(b.getString("TermName", "Report Card"));
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);

        // Shown before loading starts; onPageFinished below closes it.
        mProgress = ProgressDialog.show(this, "", "Please wait for a moment...");
        mReportCardView = findViewById(R.id.report_card_webview);
        WebSettings ws = mReportCardView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // Pinch zoom stays available without the on-screen zoom buttons, and the wide viewport
        // with overview mode opens the page zoomed out to the screen width.
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Registered before loadUrl so scripts on the page can reach it under the name "app".
        mReportCardView.addJavascriptInterface(new JavaScriptInterface(), "app");
        mReportCardView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for redirects or later navigation, so
                // the dialog is dismissed only while it is showing.
                if (mProgress.isShowing())
                    mProgress.dismiss();
            }
        });
        mReportCardView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The string the helper returns is loaded as a URL into this WebView rather than
                // handed to a download manager.
                mReportCardView.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url));
            }
        });

        // The academic year arrives as a string extra and the term as an int; missing values fall
        // back to "0" and 0.
        mReportCardView.loadUrl(AppConstants.getSchoolWebUrl(pref.getString("schoolNameURLkey", "")) + "/Signin/ReportCard_App?StudentEnrollmentID="
                + pref.getString("studentEnrollmentIdKey", "0") + "&AcademicYearID=" + b.getString("academicyearId", "0")
                + "&TermID=" + b.getInt("TermId", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calling super here skips this class's onBackPressed, so Up leaves the screen without
            // walking the WebView history.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mReportCardView.canGoBack()) {
            mReportCardView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds nothing of its own; it reuses the inherited members, including the static helper called
     * from the download listener.
     */
    public static class JavaScriptInterface extends EvaluationReportCardActivity.JavaScriptInterface {
    }
}
