/*
 * Gson model for the TotalCount and AssignmentSubmittedCount keys; it declares no accessors, so
 * nothing outside can read them.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentCountsModel {

    @SerializedName("TotalCount")
    @Expose
    private int totalCount;
    @SerializedName("AssignmentSubmittedCount")
    @Expose
    private int assignmentSubmittedCount;
}
