/*
 * Maps one blood-group entry from JSON, pairing the numeric BloodGroupID with the text under the
 * BloodGroup1 key; both are read-only after Gson parses them.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BloodGroup {
    @SerializedName("BloodGroupID")
    @Expose
    private int bloodGroupId;
    @SerializedName("BloodGroup1")
    @Expose
    private String bloodGroup;

    public int getBloodGroupId() {
        return bloodGroupId;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }
}
