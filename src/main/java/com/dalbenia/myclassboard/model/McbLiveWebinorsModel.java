/*
 * Keeps one program listing parsed by Gson: an ID, a registration status, the speaker, title, day,
 * program type and a profile picture string, with no setters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class McbLiveWebinorsModel {
    @SerializedName("ProgramID")
    @Expose
    private int programId;

    /**
     * Kept as the raw integer from RegisterStatus, and its values are not interpreted here. A
     * missing key yields 0.
     */
    @SerializedName("RegisterStatus")
    @Expose
    private int registerStatus;

    @SerializedName("SpeakerName")
    @Expose
    private String speakerName;

    @SerializedName("Title")
    @Expose
    private String title;

    /**
     * Day arrives as a string and is returned unparsed.
     */
    @SerializedName("Day")
    @Expose
    private String day;

    @SerializedName("ProgramType")
    @Expose
    private String programType;

    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;

    public int getProgramId() {
        return programId;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getProgramType() {
        return programType;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
