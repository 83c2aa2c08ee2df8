/*
 * Holds one concern-type category: an int id and a name, read from the keys
 * ConcernTypeCategoriesID and ConcernTypeCategory1.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernTypeCategoriesModelClass {

    @SerializedName("ConcernTypeCategoriesID")
    @Expose
    int concernTypeCategoryId;

    @SerializedName("ConcernTypeCategory1")
    @Expose
    String concernTypeCategory;

    public int getConcernTypeCategoryId() {
        return concernTypeCategoryId;
    }

    public String getConcernTypeCategory() {
        return concernTypeCategory;
    }
}
