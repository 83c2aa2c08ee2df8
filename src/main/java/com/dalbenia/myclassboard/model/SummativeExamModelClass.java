/*
 * Summarises one online summative exam: name, date, time, duration, marks, status flags and a
 * GUID, parsed by Gson from the key in each SerializedName.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummativeExamModelClass {
    @Expose
    @SerializedName("ExamName")
    private String examName;
    /**
     * maxMarks and marks are Strings, so the server's text is kept as sent and any arithmetic
     * needs parsing first.
     */
    @Expose
    @SerializedName("MaxMarks")
    private String maxMarks;
    /**
     * The numeric ID comes from OnlineSummativeExaminationID, while examGUID carries a separate
     * string identifier read from ExamGUID.
     */
    @Expose
    @SerializedName("OnlineSummativeExaminationID")
    private int examId;
    @Expose
    @SerializedName("ExamDate")
    private String examDate;
    @Expose
    @SerializedName("ExamTime")
    private String time;
    /**
     * isUpload, status and isExamDone are ints, each 0 when its key is missing.
     */
    @Expose
    @SerializedName("IsUpload")
    private int isUpload;
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("Duration")
    private String duration;
    @Expose
    @SerializedName("Marks")
    private String marks;
    @Expose
    @SerializedName("IsExamDone")
    private int isExamDone;
    @Expose
    @SerializedName("PublishedDate")
    private String publishedDate;
    @Expose
    @SerializedName("ExamGUID")
    private String examGUID;

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getMarks() {
        return marks;
    }

    public int getStatus() {
        return status;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getExamGUID() {
        return examGUID;
    }
}
