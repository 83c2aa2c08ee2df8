/*
 * Shows a student's evaluation report card in a WebView and lets the user save it as a PDF.
 * setUpIds builds the portal URL from the school address in shared preferences plus the term,
 * evaluation and academic-year extras, configures the WebView and loads the page. When the page
 * starts a download, the DownloadListener shows the download button, dismisses the progress dialog
 * and injects a script. That script reads the blob and passes it through the "app" bridge into
 * JavaScriptInterface, which stores the base64 text in base64String. Tapping download decodes that
 * text into a PDF in the public Downloads folder and opens it through FileProvider. The static
 * myActivity holds the instance used for the info dialogs.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Utility;
import com.dalbenia.myclassboard.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * JavaScript has to stay enabled for the injected blob-reading script and the "app" bridge to run.
 */
@SuppressLint("SetJavaScriptEnabled")
public class EvaluationReportCardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = EvaluationReportCardActivity.class.getName();
    Context context;
    WebView mreportCardView;
    private String reportCardUrl = "";
    private ProgressDialog mProgress;
    ImageView mDownload, mEmail;
    /**
     * Points at the most recently created instance and is used as the owner of the info dialogs.
     */
    public static AppCompatActivity myActivity;
    /**
     * Static because the static JavaScriptInterface writes it. It is cleared when the page starts a
     * download and keeps its value until the page reports new data.
     */
    static volatile String base64String = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_report_card);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // The application context is used for preferences, FileProvider and startActivity. That is
        // why showPdf adds FLAG_ACTIVITY_NEW_TASK.
        context = getApplicationContext();
        EvaluationReportCardActivity.myActivity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setUpIds();
    }

    private void setUpIds() {
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String url = pref.getString("schoolNameURLkey", "");
        // Base URL built by AppConstants from the stored school address. The query parameters are
        // appended just before loading.
        reportCardUrl = AppConstants.getSchoolWebUrl(url, "schoolportal.example") + "/CCE/CCEEvaluationReportCard_App?";


        // This dialog is dismissed when the page starts a download, and the user may cancel it.
        // Finishing the page load leaves it up.
        mProgress = ProgressDialog.show(this, "", "Please wait for a moment...", false, true);

        Bundle b = getIntent().getExtras();
        int termId = b.getInt("TermId", 0);
        String evaluationId = b.getString("EvaluationId", "0");
        int academicYearId = b.getInt("AcademicYearId", 0);
        getSupportActionBar().setTitle(b.getString("TermName", "Evaluation Report Card"));
        getSupportActionBar().setSubtitle(b.getString("Evaluation", ""));

        String ss = pref.getString("BranchSectionIDKey", "0");
        // Both ids are stored as strings and parsed here. A non-numeric stored value throws
        // NumberFormatException.
        int BranchSectionId = Integer.parseInt(ss);
        String s = pref.getString("studentEnrollmentIdKey", "0");
        int studentEnrollmentId = Integer.parseInt(s);

        mEmail = findViewById(R.id.email_comment_button);
        mDownload = findViewById(R.id.downloadBtn);

        // Both buttons start hidden. onDownloadStart reveals only the download button, and the
        // email button stays hidden.
        mEmail.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);

        mEmail.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mreportCardView = findViewById(R.id.reportCardWebview);


        WebSettings wSettings = mreportCardView.getSettings();
        wSettings.setLoadsImagesAutomatically(true);
        wSettings.setJavaScriptEnabled(true);
        wSettings.getAllowContentAccess();
        wSettings.setDomStorageEnabled(true);
        wSettings.setBuiltInZoomControls(true);
        wSettings.setDisplayZoomControls(false);
        // File URLs are blocked. The PDF is written by Java code, not read by the page.
        wSettings.setAllowFileAccess(false);
        wSettings.setUseWideViewPort(true);
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setBuiltInZoomControls(true);
        wSettings.setDisplayZoomControls(false);
        wSettings.setSupportZoom(true);
        wSettings.setDefaultTextEncodingName("utf-8");
        // Exposes a JavaScriptInterface object to the page's scripts as the global "app". The
        // injected script calls app.getBase64FromBlobData on it.
        mreportCardView.addJavascriptInterface(new JavaScriptInterface(), "app");

        mreportCardView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mreportCardView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // Back is consumed on both key down and key up while the WebView has history, but goBack
        // runs only on key down. This keeps a single press from both navigating and closing the
        // activity.
        mreportCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mreportCardView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                            mreportCardView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        mreportCardView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mreportCardView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The base64 data arrives asynchronously. Tapping download before it lands finds
                // base64String empty.
                base64String = "";
                mDownload.setVisibility(View.VISIBLE);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // Reads the blob in the page and hands its base64 data back through the "app" interface.
                String javaScript = JavaScriptInterface.getBase64StringFromBlobUrl(url);
                // Loading a "javascript:" URL runs the script inside the page that is currently
                // shown, where the blob URL can be resolved.
                mreportCardView.loadUrl(javaScript);


            }
        });
        mreportCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mreportCardView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                            mreportCardView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        mreportCardView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Example: with enrollment 12, year 3, term 2 and evaluation 5, the query becomes
        // StudentEnrollmentID=12&AcademicYearID=3&TermID=2&EvaluationID=5&Head=1&WithScholastic=-1.
        reportCardUrl = reportCardUrl + "StudentEnrollmentID=" + studentEnrollmentId + "&AcademicYearID=" + academicYearId +
                "&TermID=" + termId + "&EvaluationID=" + evaluationId + "&Head=1&WithScholastic=-1";

        mreportCardView.loadUrl(reportCardUrl);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Calls the superclass directly, skipping this class's onBackPressed, so the up
                // arrow always leaves even when the WebView has history.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        String name = pref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        // Logs a page-view event with the stored user name each time the screen resumes.
        FirebaseAnalytics.getInstance(EvaluationReportCardActivity.this).logEvent("PAGE_EVALUATION_REPORT_CARD", bundle);
    }

    @Override
    public void onClick(View v) {
        // Compares views by reference. The email branch does nothing.
        if (v == mDownload) {
            try {
                convertBase64StringToPdfAndStoreIt();
            } catch (IOException e) {
                e.printStackTrace();
                Utility.showInfoDialog(myActivity, "Unable to download now!");
            }
        } else if (v == mEmail) {

        }

    }

    private void convertBase64StringToPdfAndStoreIt() throws IOException {

        // An empty string means no blob data has arrived since the last download start, so nothing
        // is written.
        if (base64String.length() != 0) {
            // Slashes in the formatted date are replaced with "-" so the date separators do not
            // turn into directory levels in the file path.
            String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date()).replace("/", "-");
            File dwldsPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + currentDateTimeString + ".pdf");
            // Flag 0 is Base64.DEFAULT.
            byte[] pdfAsBytes = Base64.decode(base64String, 0);
            FileOutputStream os;
            // Opened with append=false, so an existing file with the same timestamp name is
            // overwritten.
            os = new FileOutputStream(dwldsPath, false);
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }
            if (dwldsPath.exists()) {
                showPdf(dwldsPath.getAbsolutePath());
            }

        } else {
            Utility.showInfoDialog(myActivity, "Unable to download now!");
        }
    }

    private void showPdf(String filePath) {
        try {
            // Takes the text after the last dot, here "pdf", and MimeTypeMap turns it into the
            // MIME type for the intent.
            String extension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
            File file = new File(filePath);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = mime.getMimeTypeFromExtension(extension);
            // getUriForFile throws IllegalArgumentException unless a provider with this authority
            // can serve the path. The outer catch handles that case.
            Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission(context.getPackageName() + ".fileprovider", path, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The read-grant flag lets the viewer open the content URI. NEW_TASK is required
            // because startActivity is called on the application context, not an Activity.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(path, type);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Utility.showInfoDialog(myActivity, "No handler for this type of file./ No file has found. Please download the docs supported App from Play store to view the file.");
            }

        } catch (Exception e) {
            Utility.showInfoDialog(myActivity, "Please download the Docs supported App from Play store to view the file./ No file has found");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance's
        // reference is not wiped out.
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history before leaving the activity.
        if (mreportCardView.canGoBack()) {
            mreportCardView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A static nested class, so it holds no reference to the activity. It writes the outer class's
     * static base64String.
     */
    public static class JavaScriptInterface {

        /**
         * The WebView calls bridge methods on its own background thread, not the main thread. That
         * is why the field it writes is volatile.
         */
        @JavascriptInterface
        public void getBase64FromBlobData(String base64Data) throws IOException {
            // Strips the PDF data-URL prefix and leaves only the base64 text. Data with any other
            // prefix is stored unchanged and would fail to decode.
            base64String = base64Data.replaceFirst("^data:application/pdf;base64,", "");
        }

        public static String getBase64StringFromBlobUrl(String blobUrl) {
            // For a non-blob URL the returned script only logs a message, so base64String stays
            // empty and the download tap shows "Unable to download now!".
            if (blobUrl.startsWith("blob")) {
                // The script fetches the blob with XHR, reads it into a data URL with FileReader,
                // and passes that URL to the bridge once reading finishes.
                return "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '" + blobUrl + "', true);" +
                        "xhr.setRequestHeader('Access-Control-Allow-Origin','*');" +
                        "xhr.setRequestHeader('Content-type','application/pdf');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobPdf = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobPdf);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            app.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();";
            }
            return "javascript: console.log('It is not a Blob URL');";
        }
    }
}
