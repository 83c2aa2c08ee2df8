/*
 * Pairs a menu identifier with the alert text to show for it, read by Gson from
 * MasterMobileAppMenuID and AlertMsg; an absent ID reads as 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentInActiveMenusModel {

    @Expose
    @SerializedName("MasterMobileAppMenuID")
    private int masterMobileAppMenuId;
    @Expose
    @SerializedName("AlertMsg")
    private String message;


    public int getMasterMobileAppMenuId() {
        return masterMobileAppMenuId;
    }

    public String getMessage() {
        return message;
    }
}
