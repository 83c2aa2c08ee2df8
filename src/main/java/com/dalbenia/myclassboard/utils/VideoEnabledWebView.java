package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// WebView whose page may take a video to full screen through a VideoEnabledWebChromeClient.
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
