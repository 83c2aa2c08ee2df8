/*
 * Gson-bound row of the shirt size chart, with a size label and across-shoulder, chest and front
 * length measurements in inches.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreShirtSizesModel {
    /**
     * Each measurement is a double, so a missing key reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    @SerializedName("AcrossShoulder_Inch")
    @Expose
    private double acrossShoulderInch;
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("Chest_Inch")
    @Expose
    private double chestInch;
    @SerializedName("FrontLength_Inch")
    @Expose
    private double frontLengthInch;
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;

    public double getAcrossShoulderInch() {
        return acrossShoulderInch;
    }

    public String getSize() {
        return size;
    }

    public double getChestInch() {
        return chestInch;
    }

    public double getFrontLengthInch() {
        return frontLengthInch;
    }
}
