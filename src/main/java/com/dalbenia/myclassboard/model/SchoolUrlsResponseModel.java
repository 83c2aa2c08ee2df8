/*
 * Response envelope pairing a numeric Status with a Result list of URL entries. The list is null
 * when Result is absent from the JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolUrlsResponseModel {

    @SerializedName("Result")
    @Expose
    private ArrayList<SchoolUrlsModel> data;
    @SerializedName("Status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }

    public ArrayList<SchoolUrlsModel> getData() {
        return data;
    }
}
