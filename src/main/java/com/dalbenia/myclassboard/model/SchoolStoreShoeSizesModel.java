/*
 * Gson-bound row of a shoe size chart, holding foot length in inches and size labels for several
 * systems, all kept as strings.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreShoeSizesModel {

    /**
     * Foot length is the only numeric field, and an absent key gives 0.0.
     */
    @SerializedName("FootLengthInch")
    @Expose
    private double footLengthInch;
    @SerializedName("USSize")
    @Expose
    private String usSize;
    @SerializedName("Y")
    @Expose
    private String y;
    @SerializedName("C")
    @Expose
    private String c;
    @SerializedName("K")
    @Expose
    private String k;
    @SerializedName("UKSize")
    @Expose
    private String ukSize;

    public double getFootLengthInch() {
        return footLengthInch;
    }

    public String getUkSize() {
        return ukSize;
    }
}
