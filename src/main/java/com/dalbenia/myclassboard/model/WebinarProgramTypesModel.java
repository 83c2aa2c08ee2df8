/*
 * Gson maps a pair here: a webinar program type ID and its display name. The ID is a boxed
 * Integer, so it is null when the key is missing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebinarProgramTypesModel {
    @SerializedName("WebinarProgramTypeID")
    @Expose
    private Integer programTypeId;
    @SerializedName("WebinarProgramType1")
    @Expose
    private String programType;

    public Integer getProgramTypeId() {
        return programTypeId;
    }

    public String getProgramType() {
        return programType;
    }
}
