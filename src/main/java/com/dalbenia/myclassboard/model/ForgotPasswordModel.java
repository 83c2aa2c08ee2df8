/*
 * Gson-mapped reply holding an int from the "bit" key and a message string from "msg", both
 * read-only after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordModel {
    @SerializedName("bit")
    @Expose
    private int bit;
    @SerializedName("msg")
    @Expose
    private String message;

    public int getBit() {
        return bit;
    }

    public String getMessage() {
        return message;
    }
}
