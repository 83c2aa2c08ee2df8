/*
 * Holds one SMS entry parsed by Gson: its id, text and creation time, all kept as strings. The
 * date comes from "CreatedDate" unparsed, so any formatting or sorting by time is up to the
 * caller.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMSMessagesModel {

    @SerializedName("SMSID")
    @Expose
    private String smsId;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("CreatedDate")
    @Expose
    private String date;

    public String getSmsId() {
        return smsId;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
