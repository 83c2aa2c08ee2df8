// Stand-in for FolioReader (not served on Maven Central): an ebook renderer that opens nothing.
package com.folioreader;

import android.content.Context;

public class FolioReader {
    private static FolioReader sInstance;

    public static synchronized FolioReader get() {
        if (sInstance == null) sInstance = new FolioReader();
        return sInstance;
    }

    public static FolioReader getInstance(Context context) {
        return get();
    }

    public FolioReader openBook(String assetOrSdcardPath) {
        return this;
    }
}
