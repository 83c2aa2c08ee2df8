/*
 * Keeps one subscriber's contact and school details, filled by Gson from capitalised JSON keys and
 * read-only afterwards. Absent keys leave the strings null and the ID 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class McbLiveSubscriberDetailsModel {
    /**
     * Parsed as a JSON number into a primitive int, so a missing or null SubscriberID reads back
     * as 0 rather than null.
     */
    @SerializedName("SubscriberID")
    @Expose
    private int subscriberId;

    @SerializedName("Mobile")
    @Expose
    private String mobile;

    @SerializedName("StudentName")
    @Expose
    private String studentName;

    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;

    @SerializedName("FatherName")
    @Expose
    private String fatherName;

    @SerializedName("SchoolName")
    @Expose
    private String schoolName;

    public int getSubscriberId() {
        return subscriberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
