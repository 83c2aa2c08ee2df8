// Stand-in for ExoPlayer 2 (not served on Maven Central): a bandwidth meter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
