// Stand-in for PRDownloader (not served on Maven Central): why a download failed.
package com.downloader;

public class Error {
    private final boolean isServerError;
    private final boolean isConnectionError;

    Error(boolean isServerError, boolean isConnectionError) {
        this.isServerError = isServerError;
        this.isConnectionError = isConnectionError;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }
}
