// Stand-in for AndExoPlayer (not served on Maven Central): the player's state callbacks.
package com.potyvideo.library.globalInterfaces;

public interface AndExoPlayerListener {
    void onExoPlayerError(String errorMessage);

    void onExoReady();

    void onExoEnded();

    void onExoIdle();

    void onExoBuffering();
}
