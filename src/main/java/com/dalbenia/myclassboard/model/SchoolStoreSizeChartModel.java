/*
 * Top-level Gson target for the school store size charts, with one list per garment kind: pants,
 * pinos, belts, shirts, skirts and shoes. Each list holds row models of its kind, except shoes,
 * which arrive as typed groups that each wrap their own rows. The getters return the stored lists
 * themselves, so callers share them and any changes they make.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreSizeChartModel {

    @SerializedName("SchoolStorePantsSizes")
    @Expose
    private ArrayList<SchoolStorePantSizesModel> pantSizeChart;
    @SerializedName("SchoolStorePinosSizes")
    @Expose
    private ArrayList<SchoolStorePinosSizesModel> pinosSizeChart;
    @SerializedName("SchoolStoreBeltSizes")
    @Expose
    private ArrayList<SchoolStoreBeltSizesModel> beltSizeChart;
    @SerializedName("SchoolStoreShirtsSizes")
    @Expose
    private ArrayList<SchoolStoreShirtSizesModel> shirtSizeChart;
    /**
     * Shoe data is read from the SchoolStoreShoeSizesNew key and sits one level deeper than the
     * other charts. Reaching a shoe row therefore takes two loops: first over the groups, then
     * over getShoeSizes.
     */
    @SerializedName("SchoolStoreShoeSizesNew")
    @Expose
    private ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeChart;
    @SerializedName("SchoolStoreSkirtsSizes")
    @Expose
    private ArrayList<SchoolStoreSkirtSizesModel> skirtSizeChart;

    /**
     * Each of these getters returns null when its key is absent from the response.
     */
    public ArrayList<SchoolStoreBeltSizesModel> getBeltSizeChart() {
        return beltSizeChart;
    }

    public ArrayList<SchoolStorePantSizesModel> getPantSizeChart() {
        return pantSizeChart;
    }

    public ArrayList<SchoolStorePinosSizesModel> getPinosSizeChart() {
        return pinosSizeChart;
    }

    public ArrayList<SchoolStoreShirtSizesModel> getShirtSizeChart() {
        return shirtSizeChart;
    }

    public ArrayList<SchoolStoreShoeSizeTypeModel> getShoeSizeChart() {
        return shoeSizeChart;
    }

    public ArrayList<SchoolStoreSkirtSizesModel> getSkirtSizeChart() {
        return skirtSizeChart;
    }
}
