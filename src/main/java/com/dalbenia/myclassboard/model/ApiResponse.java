/*
 * Generic Gson envelope holding a numeric status, a message and a Result list of T. Gson needs the
 * concrete T from the caller's type token to build real T items. Without it, each item comes back
 * as a generic map.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse <T>{

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Result")
    @Expose
    private ArrayList<T> result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the Result key is absent.
     */
    public ArrayList<T> getResult() {
        return result;
    }
}
