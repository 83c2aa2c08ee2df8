/*
 * Shows a student's feedback form as a web page inside a WebView. On activity creation it shows a
 * progress dialog, reads the enrollment id from preferences, configures the WebView and loads the
 * form URL for that id. The dialog is dismissed when the page finishes loading. Back presses step
 * through the page history before reaching the activity, and each resume logs an analytics page
 * view.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.AppConstants;

/**
 * This fragment used to show FeedBackForms
 */
public class FeedbackFormsFragment extends Fragment {
    public static Activity myActivity;
    /**
     * Static, so the reference outlives the instance. It is set in setUpIds and read in onResume,
     * which runs after onActivityCreated has called setUpIds.
     */
    public static SharedPreferences mSharedPref;
    Context context;
    WebView mView;
    /**
     * Parsed from the stored string with a default of "0", so a missing key loads the form for
     * enrollment 0.
     */
    public int studentEnrollmentId;
    SharedPreferences.Editor mEditor;
    private ProgressDialog mProgress;
    private final static String TAG = FeedbackFormsFragment.class.getName();
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater
                .inflate(R.layout.web_view, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

    }
//onActivityCreated() is called on activity's onCreate to inform the fragment
// that the create event has been completed i.e. it's fired when the activity's onCreate() has returned and therefore when any UI elements been inflated and created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        // The dialog shown here stays up until onPageFinished dismisses it.
        mProgress = ProgressDialog.show(myActivity,"","Please wait for a moment...");
        setUpIds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Firebase Analytics
        Bundle bundle1 = new Bundle();
        bundle1.putString("user_name", mSharedPref.getString("usernamekey", ""));
        mFirebaseAnalytics.logEvent("PAGE_FEEDBACK_FORMS", bundle1);
    }
    /**
     * This method used to set up class Ids
     */
    private void setUpIds(){
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));
        mView = (WebView)getView().findViewById(R.id.webView);
        WebSettings webSettings = mView.getSettings();
        // JavaScript, DOM storage and popup windows are turned on so the web form's scripts can
        // run. The zoom and viewport settings let the page scale to fit and be pinch-zoomed
        // without on-screen buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        mView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dismiss is guarded, so a later page finish after the dialog is gone does
                // nothing.
                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();
            }
        });
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back moves one page back in the WebView while history exists. Both the down and
                // up events are consumed, so the activity does not also handle the press. With no
                // history, the key falls through to the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && mView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                        mView.goBack();
                    return true;
                }
                return false;
            }
        });
        mView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url,
                                     String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // The form URL is the school site base built from the stored school name, with the
        // enrollment id added as the StudentEnrollmentID query parameter.
        String mWebUrl = AppConstants.getSchoolWebUrl(mSharedPref.getString("schoolNameURLkey", ""), "schoolportal.example") +
                "/Receipt/FeedBackForm_App?StudentEnrollmentID=" +
                String.valueOf(studentEnrollmentId);
        mView.loadUrl(mWebUrl);
    }
    /**
     * To Hide Search Icon
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This needs a menu that already holds action_search, because the item is fetched and
        // hidden without a null check.
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }
}
