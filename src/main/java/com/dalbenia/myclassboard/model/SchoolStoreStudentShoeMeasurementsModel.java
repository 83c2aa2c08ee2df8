/*
 * One recorded shoe measurement: its creation date and the shoe size in centimetres and inches,
 * all kept as strings exactly as received.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreStudentShoeMeasurementsModel {

    /**
     * The date is not parsed here, so callers get the raw text.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String date;
    @SerializedName("ShoeSizeinCM")
    @Expose
    private String shoeSizeInCM;
    @SerializedName("ShoeSizeinINCHES")
    @Expose
    private String shoeSizeInINCHES;

    public String getDate() {
        return date;
    }

    public String getShoeSizeInCM() {
        return shoeSizeInCM;
    }

    public String getShoeSizeInINCHES() {
        return shoeSizeInINCHES;
    }
}
