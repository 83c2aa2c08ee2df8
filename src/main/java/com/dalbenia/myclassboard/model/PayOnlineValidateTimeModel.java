/*
 * Reads a short reply with an int status from the key bit, an int duration and a message from the
 * key msg1. All three are read-only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayOnlineValidateTimeModel {

    @SerializedName("bit")
    @Expose
    private int status;

    @SerializedName("Duration")
    @Expose
    private int duration;

    @SerializedName("msg1")
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }
}
