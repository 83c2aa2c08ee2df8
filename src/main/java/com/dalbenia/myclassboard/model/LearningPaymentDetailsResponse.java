/*
 * Carries the Result and Status integers of a learning payment details reply; both default to 0
 * when their keys are absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningPaymentDetailsResponse {
    @Expose
    @SerializedName("Result")
    private int result;

    @Expose
    @SerializedName("Status")
    private int status;

    public int getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }
}
