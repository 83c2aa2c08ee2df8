/*
 * Holds the status and message returned by a save call. The boxed Integer status is null when the
 * key is missing, so comparing getStatus() directly with an int unboxes it and throws
 * NullPointerException in that case.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavingResponseModel {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
