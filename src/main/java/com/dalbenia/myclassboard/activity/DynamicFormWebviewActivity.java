/*
 * Shows one dynamic form report inside an AdvancedWebView for the signed-in student. onCreate
 * reads the form id from the launching intent and the student and year ids from stored
 * preferences, then builds the report URL from them and loads it. A loading dialog is shown at
 * that point and closed by the onPageFinished callback. The lifecycle, activity-result and
 * back-press callbacks are passed on to the web view so it can follow the activity's state.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.AppConstants;

import im.delight.android.webview.AdvancedWebView;

/**
 * Registers itself as the web view's listener so page events come back here; of those callbacks,
 * only onPageFinished does any work.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DynamicFormWebviewActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    public static final String TAG = DynamicFormWebviewActivity.class.getSimpleName();

    public Activity activity;
    public Context context;

    /**
     * These defaults are kept when the intent extra or stored preference for that key is absent.
     */
    public String formName = "", disclaimer = "", userId = "0", studentEnrolmentId = "0", orgId = "0", academicYearId = "0";
    public int formId;

    public TransparentProgressDialog mProgressbar;

    public AdvancedWebView web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form_webview);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        context = getApplicationContext();
        SharedPreferences sharedPreferences;

        // The launching intent must carry extras, because the bundle is used without a null check;
        // a missing FormId leaves formId at 0.
        Bundle bundle = getIntent().getExtras();
        formName = bundle.getString("FormName", formName);
        disclaimer = bundle.getString("Disclaimer", disclaimer);
        formId = bundle.getInt("FormId", formId);

        getSupportActionBar().setTitle("Dynamic Form");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressbar = new TransparentProgressDialog(DynamicFormWebviewActivity.this, R.drawable.custom_loader);

        // Each id falls back to its field's current default, "0", when no value is stored under
        // its key.
        sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("UseridKey", userId);
        studentEnrolmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrolmentId);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);

        // The stored school name becomes the subdomain, and the form, enrolment and academic year
        // ids become query parameters; with FormId 7, enrolment 120 and year 3, the query ends
        // "FormID=7&StudentEnrollmentID=120&AcademicYearID=3".
        String webUrl = AppConstants.getSchoolWebUrl(sharedPreferences.getString("schoolNameURLkey", ""), "myclassboard.com")
                + "/signin/DynamicFormReport_Student_App?FormID=" + formId + "&StudentEnrollmentID=" + studentEnrolmentId + "&AcademicYearID=" + academicYearId;

        web = findViewById(R.id.webview);
        web.setListener(this, this);
        web.loadUrl(webUrl);

        // Shown after the load starts; onPageFinished is the only place that dismisses it.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        web.onResume();
    }
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause handling, and in onDestroy it is
        // torn down before the activity is.
        web.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        web.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded so activities started for the web view can deliver their results
        // to it.
        web.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // the web view consumes the back press while it has history
        if (!web.onBackPressed()) { return; }
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
