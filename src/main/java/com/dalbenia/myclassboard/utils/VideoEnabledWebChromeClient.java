/*
 * Handles WebView's request to show a video full screen. onShowCustomView hides the normal
 * content, adds the video view to the given ViewGroup so it fills it, saves the callback and tells
 * an optional listener. onHideCustomView undoes each step, hands the video back through the saved
 * callback, clears the saved state and tells the listener again; onBackPressed routes the back key
 * to it while full screen. isVideoFullscreen, videoView and videoViewCallback are set together on
 * show and cleared together on hide.
 */
package com.dalbenia.myclassboard.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

// Moves a page's video into the activity's video layout for full screen, and back.
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Called after the views have been swapped, with true on entering full screen and false on
     * leaving it.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private boolean isVideoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE, so the content keeps its layout while hidden.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A call while not full screen, including a second hide, does nothing.
        if (!isVideoFullscreen) return;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // Tells WebView the custom view is gone, only after it has been removed from the layout.
        if (videoViewCallback != null) videoViewCallback.onCustomViewHidden();
        isVideoFullscreen = false;
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view, the default from WebChromeClient is used.
        if (loadingView == null) return super.getVideoLoadingProgressView();
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    /**
     * Returns true when it consumed the back press by leaving full screen; on false the caller
     * handles back itself.
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
