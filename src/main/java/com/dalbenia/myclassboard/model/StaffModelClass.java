/*
 * Gson target for one staff entry: photo address, two staff codes, type, subject, message count,
 * name, user id and branch section id, each read through a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffModelClass {


    /**
     * Field names differ from the JSON keys in wording and case, for example photo_url fills
     * PhotoUpload. Only the serialized names must match the server.
     */
    @SerializedName("photo_url")
    @Expose
    private String PhotoUpload;

    @SerializedName("StaffCode")
    @Expose
    private String StaffCode;

    @SerializedName("StaffCode1")
    @Expose
    private String StaffCode1;

    @SerializedName("Type")
    @Expose
    private String Type;

    @SerializedName("SubjectName")
    @Expose
    private String SubjectName;

    /**
     * The message count arrives as a string, so numeric use needs parsing.
     */
    @SerializedName("MessagesCount")
    @Expose
    private String messageCount;

    @SerializedName("staffname")
    @Expose
    private String staffname;

    /**
     * Both ids are int, so an absent key yields 0.
     */
    @SerializedName("UserID")
    @Expose
    private int UserID;
    @SerializedName("BranchSectionID")
    @Expose
    private int BranchSectionID;

    public String getStaffname() {
        return staffname;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getType() {
        return Type;
    }


    public String getStaffCode1() {
        return StaffCode1;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public String getPhotoUpload() {
        return PhotoUpload;
    }

    public int getBranchSectionID() {
        return BranchSectionID;
    }

    public int getUserID() {
        return UserID;
    }
}
