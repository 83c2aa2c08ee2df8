/*
 * Gson-bound row of the skirt size chart, with size and brand size labels plus skirt length and
 * waist in inches.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreSkirtSizesModel {

    /**
     * The two labels stay null when absent, while the two double measurements default to 0.0.
     */
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("SkirtLength_Inch")
    @Expose
    private double skirtLengthInch;
    @SerializedName("Waist_Inch")
    @Expose
    private double waistInch;
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;

    public String getBrandSize() { return brandSize; }

    public String getSize() {
        return size;
    }

    public double getSkirtLengthInch() {
        return skirtLengthInch;
    }

    public double getWaistInch() {
        return waistInch;
    }
}
