/*
 * Deletes an existing file and, only if that worked, asks the media scanner to rescan the path so
 * media listings update; otherwise returns false.
 */
package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(Context context, String filePath) {
        File file = new File(filePath);
        boolean deleted = file.exists() && file.delete();
        if (deleted) MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        return deleted;
    }
}
