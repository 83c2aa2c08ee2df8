// Stand-in for PRDownloader (not served on Maven Central): download result callbacks, called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
