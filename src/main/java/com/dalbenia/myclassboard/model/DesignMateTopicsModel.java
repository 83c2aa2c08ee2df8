/*
 * Holds one DesignMate topic together with the course pack, credentials, licence ID and language
 * ID that Gson reads from the same JSON object; all values are read-only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateTopicsModel {
    @SerializedName("Coursepack")
    @Expose
    private String coursePack;
    @SerializedName("Topic ID")
    @Expose
    private int topicId;

    @SerializedName("Topic Name")
    @Expose
    private String topicName;

    @SerializedName("Username")
    @Expose
    private String username;

    @SerializedName("Password")
    @Expose
    private String password;

    @SerializedName("LicenseId")
    @Expose
    private String licenseId;

    @SerializedName("lang_id")
    @Expose
    private String langId;

    public String getCoursePack() {
        return coursePack;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLangId() {
        return langId;
    }
}
