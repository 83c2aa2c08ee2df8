/*
 * Groups shoe size rows under a type label, matching a JSON object whose rows sit under the key
 * data.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreShoeSizeTypeModel {

    /**
     * Null when the JSON omits data, so callers iterating it need a null check.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<SchoolStoreShoeSizesModel> shoeSizes;

    @SerializedName("Type")
    @Expose
    private String type;

    public ArrayList<SchoolStoreShoeSizesModel> getShoeSizes() {
        return shoeSizes;
    }

    public String getType() {
        return type;
    }
}
