/*
 * Holds one religion entry with an Integer id, a name read from Religion1, and a created date.
 * Because the id is a wrapper, a missing id is null.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Religion{

    @SerializedName("ReligionID")
    @Expose
    private Integer religionID;

    @SerializedName("Religion1")
    @Expose
    private String religion1;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public Integer getReligionID() {
        return religionID;
    }

    public String getReligion1() {
        return religion1;
    }

}
