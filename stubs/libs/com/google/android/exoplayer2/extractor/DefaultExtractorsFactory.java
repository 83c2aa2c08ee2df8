// Stand-in for ExoPlayer 2 (not served on Maven Central): the extractors factory a media source is built with.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
