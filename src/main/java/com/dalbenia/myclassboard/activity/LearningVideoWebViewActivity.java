/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on, and uses the Title
 * extra as the toolbar title. A spinner dialog is shown just before the load. It is closed when a
 * page finishes loading or when the screen stops, whichever comes first. The address comes from
 * getUrl, which a subclass can override to read a different extra. onCreate then loads whatever
 * address that returns.
 */
package com.dalbenia.myclassboard.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

public class LearningVideoWebViewActivity extends AppCompatActivity {
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_webview);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        WebView mWebView = findViewById(R.id.learning_wv);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run again for later pages or redirects, so the dialog is
                // dismissed only while it is still showing.
                if (mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }
        });
        mProgressbar.show();
        mWebView.loadUrl(getUrl());
    }

    /**
     * This reads the URL extra. LearningLinkActivity overrides it to read Path, and onCreate's
     * loadUrl uses whichever value the running class returns.
     */
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // If the page has not finished by the time the screen stops, the dialog is closed here
        // instead.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
