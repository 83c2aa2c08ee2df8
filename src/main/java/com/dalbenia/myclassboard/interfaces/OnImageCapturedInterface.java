/*
 * Callback that delivers every captured file, as strings, in a single list.
 */
package com.dalbenia.myclassboard.interfaces;

import java.util.ArrayList;

public interface OnImageCapturedInterface {
    void onFileCaptured(ArrayList<String> files);
}
