// Stand-in for AndExoPlayer (not served on Maven Central): a video view that plays nothing; setSource reports buffering, then ready.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.potyvideo.library.globalEnums.EnumResizeMode;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.util.HashMap;

public class AndExoPlayerView extends FrameLayout {
    private AndExoPlayerListener mListener;
    private EnumResizeMode mResizeMode = EnumResizeMode.FIT;
    private String mSource;

    public AndExoPlayerView(Context context) {
        super(context);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(EnumResizeMode resizeMode) {
        mResizeMode = resizeMode;
    }

    public void setAndExoPlayerListener(AndExoPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is loaded, so unlike the library the listener never gets onExoEnded or
     * onExoPlayerError, and the resize mode has no effect.
     */
    public void setSource(String source, HashMap<String, String> extraHeaders) {
        mSource = source;
        if (mListener != null) {
            mListener.onExoBuffering();
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onExoReady();
                }
            });
        }
    }
}
