/*
 * Holds a mutable status ID and label pair that Gson fills from the StatusID and Status keys.
 * Setters let callers change either value after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.SerializedName;

public class ParentConcernStatusModelClass {
    @SerializedName("StatusID")
    private int statusId;
    @SerializedName("Status")
    private String status;

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
