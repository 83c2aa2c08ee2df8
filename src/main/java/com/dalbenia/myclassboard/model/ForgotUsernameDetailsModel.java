/*
 * One entry in ForgotUsernameModel's list, read by Gson: an int user id plus two email strings
 * from "FatherEmailID" and "MotherEmailID", each read-only and null when its key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotUsernameDetailsModel {
    @SerializedName("UserID")
    @Expose
    private int userId;
    @SerializedName("FatherEmailID")
    @Expose
    private String fatherEmailId;
    @SerializedName("MotherEmailID")
    @Expose
    private String motherEmailId;

    public String getFatherEmailId() {
        return fatherEmailId;
    }

    public String getMotherEmailId() {
        return motherEmailId;
    }

    public int getUserId(){
        return userId;
    }
}
