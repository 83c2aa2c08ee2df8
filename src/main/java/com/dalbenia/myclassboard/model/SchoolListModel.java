/*
 * Wraps the school-list response: an errors list, a "Result" list of Result entries and a status.
 * Only the results are read back. getResults returns the stored list itself, or null when "Result"
 * is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SchoolListModel {
    @SerializedName("Errors")
    @Expose
    private List<Object> errors = null;
    @SerializedName("Result")
    @Expose
    private ArrayList<Result> results = null;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public ArrayList<Result> getResults() {
        return results;
    }

}
