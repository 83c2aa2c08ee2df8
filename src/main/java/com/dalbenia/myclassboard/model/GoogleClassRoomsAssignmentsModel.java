/*
 * Holds one assignment read by Gson into string fields, each exposed by a getter and kept exactly
 * as sent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleClassRoomsAssignmentsModel {

    @SerializedName("alternateLink")
    @Expose
    private String alternateLink;
    /**
     * Kept as the raw JSON string with no date parsing, so sorting by it orders text, not time.
     */
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The JSON key "workType" fills the field named type, which getType() returns.
     */
    @SerializedName("workType")
    @Expose
    private String type;
    @SerializedName("ClassRoomTopicName")
    @Expose
    private String classRoomTopicName;
    /**
     * Capitalised "SDate" here, unlike lowercase "sdate" in GoogleClassRoomsAnnouncementsModel.
     */
    @SerializedName("SDate")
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

    public String getDescription() {
        return description;
    }

    public String getClassRoomTopicName() {
        return classRoomTopicName;
    }

    public String getsDate() {
        return sDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getType() {
        return type;
    }
}
