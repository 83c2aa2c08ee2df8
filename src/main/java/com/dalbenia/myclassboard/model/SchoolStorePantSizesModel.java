/*
 * Gson-bound row of the pants size chart, pairing a size label with inseam and waist measurements
 * in inches.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStorePantSizesModel {

    /**
     * Keys must match the JSON exactly, and an absent numeric key leaves the double at 0.0 instead
     * of failing.
     */
    @SerializedName("InseamLength_Inch")
    @Expose
    private double inseamLengthInch;
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("Waist_Inch")
    @Expose
    private double waistInch;
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;

    public double getInseamLengthInch() {
        return inseamLengthInch;
    }

    public String getSize() {
        return size;
    }

    public double getWaistInch() {
        return waistInch;
    }
}
