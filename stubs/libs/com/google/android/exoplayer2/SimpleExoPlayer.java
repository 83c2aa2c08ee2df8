// Stand-in for ExoPlayer 2 (not served on Maven Central): a player that keeps its state and plays nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    private MediaSource mSource;
    private boolean mPlayWhenReady, mReleased;
    private int mRepeatMode;

    /**
     * Only keeps the source; unlike ExoPlayer, nothing is loaded, buffered or played, whatever the
     * play-when-ready and repeat settings.
     */
    public void prepare(MediaSource mediaSource) {
        mSource = mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    @Override
    public void stop() {
        mPlayWhenReady = false;
        mSource = null;
    }

    @Override
    public void release() {
        stop();
        mReleased = true;
    }
}
