/*
 * Maps a JSON mother tongue record to an id and a display name; Gson sets the private fields by
 * reflection, so there are no setters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MotherTongue {

    /**
     * Integer rather than int, so a missing or null ID stays null instead of reading as 0.
     */
    @SerializedName("MotherTongueID")
    @Expose
    private Integer motherTongueID;
    @SerializedName("MotherTongueName")
    @Expose
    private String motherTongueName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public Integer getMotherTongueID() {
        return motherTongueID;
    }

    public String getMotherTongueName() {
        return motherTongueName;
    }

}
