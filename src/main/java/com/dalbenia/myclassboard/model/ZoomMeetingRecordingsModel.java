/*
 * Gson records one meeting recording here: type, status, size, file type, play, download and share
 * URLs, a password and a numeric ID. Every field is a String except the ID. Only the play URL,
 * recording type and password have getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingRecordingsModel {

    @SerializedName("Recording_type")
    @Expose
    private String recordingType;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * The file size is a String, so any arithmetic on it needs parsing first.
     */
    @SerializedName("File_size")
    @Expose
    private String fileSize;
    @SerializedName("Play_url")
    @Expose
    private String playUrl;
    @SerializedName("RecordingPassword")
    @Expose
    private String recordingPassword;
    @SerializedName("Download_url")
    @Expose
    private String downloadUrl;
    @SerializedName("Share_url")
    @Expose
    private String shareUrl;
    @SerializedName("File_type")
    @Expose
    private String fileType;
    /**
     * Primitive int, so a missing ZoomOnlineClassRecordingID reads as 0.
     */
    @SerializedName("ZoomOnlineClassRecordingID")
    @Expose
    private int recordingId;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getRecordingType() {
        return recordingType;
    }

    public String getRecordingPassword() {
        return recordingPassword;
    }
}
