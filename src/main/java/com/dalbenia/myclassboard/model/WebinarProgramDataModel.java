/*
 * Gson binds the details of one webinar session here: caption, day, title, short note, expected
 * outcome, and the speaker's name, designation, bio and photo. It also holds the meeting URL and
 * password. Every field is a String taken straight from the JSON, and every field except the
 * webinar GUID has a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebinarProgramDataModel {
    @SerializedName("Caption")
    @Expose
    private String caption;
    /**
     * The lowercase day key differs from the capitalised keys around it; Gson matching is
     * case-sensitive, so the JSON must use exactly this spelling.
     */
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("SpeakerName")
    @Expose
    private String speakerName;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;
    @SerializedName("MeetingPwd")
    @Expose
    private String meetingPwd;
    @SerializedName("MeetingUrl")
    @Expose
    private String meetingUrl;
    @SerializedName("ShortNote")
    @Expose
    private  String shortNote;
    @SerializedName("Designation")
    @Expose
    private String designation;
    @SerializedName("InformationAboutSpeaker")
    @Expose
    private String informationAboutSpeaker;
    @SerializedName("OutcomeOfProgram")
    @Expose
    private String outcomeOfProgram;
    @SerializedName("WebinarGUID")
        @Expose
    private String webinarGUID;

    public String getSpeakerName() {
        return speakerName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getCaption() {
        return caption;
    }

    public String getOutcomeOfProgram() {
        return outcomeOfProgram;
    }

    public String getShortNote() {
        return shortNote;
    }

    public String getDesignation() {
        return designation;
    }

    public String getInformationAboutSpeaker() {
        return informationAboutSpeaker;
    }

    /**
     * Returned exactly as received; no URL checking happens in this class.
     */
    public String getMeetingUrl() {
        return meetingUrl;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }
}
