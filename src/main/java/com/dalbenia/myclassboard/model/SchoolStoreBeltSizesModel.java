/*
 * Holds one belt size option parsed by Gson: a size label, a numeric measurement kept as a double,
 * and a brand size label. Only the two labels are read back.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreBeltSizesModel {
    @SerializedName("Size")
    @Expose
    private String size;

    @SerializedName("Measurement")
    @Expose
    private double measurement;

    @SerializedName("BrandSize")
    @Expose
    private String brandSize;

    public String getBrandSize() {
        return brandSize;
    }

    public String getSize() {
        return size;
    }
}
