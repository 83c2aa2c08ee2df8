// Stand-in for RxImagePicker (not served on Maven Central): where an image is picked from.
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA
}
