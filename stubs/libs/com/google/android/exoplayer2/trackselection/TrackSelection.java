// Stand-in for ExoPlayer 2 (not served on Maven Central): a track selection and its factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
