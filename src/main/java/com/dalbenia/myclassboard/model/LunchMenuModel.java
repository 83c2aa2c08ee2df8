/*
 * One dated message with its text and creation date as raw strings; StudentDailyLogFragment reuses
 * this type for daily-log entries.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LunchMenuModel {
    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
