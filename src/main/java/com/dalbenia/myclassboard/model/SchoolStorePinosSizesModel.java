/*
 * Gson-bound row of the pinos size chart. It holds a size label, a brand size, and bust, waist and
 * hip measurements in inches, all read through getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStorePinosSizesModel {

    @SerializedName("Hip_Inch")
    @Expose
    private double hipInch;
    @SerializedName("Waist_Inch")
    @Expose
    private double waistInch;
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("Bust_Inch")
    @Expose
    private double bustInch;
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;

    /**
     * Stays null when the JSON has no BrandSize key, so display code should expect null here.
     */
    public String getBrandSize() { return brandSize; }

    public String getSize() {
        return size;
    }

    public double getBustInch() {
        return bustInch;
    }

    public double getWaistInch() {
        return waistInch;
    }

    public double getHipInch() {
        return hipInch;
    }
}
