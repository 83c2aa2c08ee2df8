/*
 * Holds one announcement read by Gson, with a subject, title, link string and date string, all
 * read-only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleClassRoomsAnnouncementsModel {

    @SerializedName("alternateLink")
    @Expose
    private String alternateLink;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * The key is lowercase "sdate", while GoogleClassRoomsAssignmentsModel uses "SDate"; Gson
     * matches case-sensitively, so the two models cannot share one key string.
     */
    @SerializedName("sdate")
    @Expose
    private String sDate;

    public String getSubjectName() {
        return subjectName;
    }

    public String getAlternateLink() {
        return alternateLink;
    }

    public String getTitle() {
        return title;
    }

    public String getsDate() {
        return sDate;
    }
}
