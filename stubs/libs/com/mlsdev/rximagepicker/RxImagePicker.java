// Stand-in for RxImagePicker (not served on Maven Central): a device image picker; no camera or gallery here, so nothing is picked.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Observable;

public class RxImagePicker {
    public static RxImagePicker with(Context context) {
        return new RxImagePicker();
    }

    public Observable<Uri> requestImage(Sources source) {
        return Observable.empty();
    }
}
