/*
 * Loads the URL extra into a WebView with JavaScript and DOM storage enabled and uses the Title
 * extra as the bar title. A WebViewClient keeps navigation inside the view and ties the spinner to
 * page loads: it shows when a page starts and hides when a page finishes. Back and Up step through
 * the WebView's history before closing the activity, and onDestroy closes a spinner that is still
 * showing.
 */
package com.dalbenia.myclassboard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

/**
 * Shows a page of the school's site (menus with a web-view URL, fee offers,
 * question papers) in a WebView. Extras: URL, Title.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView mWebView;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.loading);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a client keeps link navigation inside this WebView and gives the hooks that
        // drive the spinner.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isFinishing stops a dialog from being attached to a window that is closing; the
                // isShowing check avoids a second show on redirects.
                if (!mProgressbar.isShowing() && !isFinishing()) {
                    mProgressbar.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses only a dialog that is showing, since a page can finish without a
                // matching start having shown one.
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the history-aware onBackPressed below, so it also steps back within
            // the page history first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // History is used up before the activity closes; with no earlier page, Back finishes
        // normally.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a spinner left open by an unfinished load before the window goes away.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroy();
    }
}
