/*
 * Gson records one uploaded meeting-recording file here: its server path, read through
 * getFilePath, and a primitive ID that defaults to 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingRecordUploadFileModel {
    @Expose
    @SerializedName("FilePath")
    private String filePath;
    @SerializedName("ZoomMeetingUploadedFileID")
    @Expose
    private int uploadFileId;

    public String getFilePath() {
        return filePath;
    }
}
