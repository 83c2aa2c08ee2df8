// Stand-in for ExoPlayer 2 (not served on Maven Central): the data source factory a media source is built with.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
