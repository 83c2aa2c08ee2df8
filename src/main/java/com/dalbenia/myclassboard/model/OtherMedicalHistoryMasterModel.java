/*
 * Pairs an ID with a name for one medical-history option. toString returns the name, so any text
 * rendering of the object shows that name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherMedicalHistoryMasterModel {
    @SerializedName("OtherMedicalHistoryID")
    @Expose
    private int otherMedicalHistoryId;

    @SerializedName("OtherMedicalHistoryName")
    @Expose
    private String otherMedicalHistoryName;

    @Override
    public String toString() {
        return otherMedicalHistoryName;
    }

    public int getOtherMedicalHistoryId() {
        return otherMedicalHistoryId;
    }
}
