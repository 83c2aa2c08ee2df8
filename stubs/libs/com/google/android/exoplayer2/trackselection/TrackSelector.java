// Stand-in for ExoPlayer 2 (not served on Maven Central): the base type of track selectors.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
