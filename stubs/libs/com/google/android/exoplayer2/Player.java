// Stand-in for ExoPlayer 2 (not served on Maven Central): the player interface with the members the app calls.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_ONE = 1;

    void setPlayWhenReady(boolean playWhenReady);

    void setRepeatMode(int repeatMode);

    void stop();

    void release();
}
