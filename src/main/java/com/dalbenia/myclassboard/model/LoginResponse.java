/*
 * Envelope of the login reply: an int status, a message and the LoginModel under Data, which is
 * null when the server sends no Data.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private LoginModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoginModel getData() {
        return data;
    }
}
