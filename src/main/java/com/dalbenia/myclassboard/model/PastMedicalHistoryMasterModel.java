/*
 * Master list entry pairing a past-medical-history id with its display name, filled by Gson.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastMedicalHistoryMasterModel
{
    @SerializedName("PastMedicalHistoryID")
    @Expose
    private int pastMedicalHistoryId;
    @SerializedName("PastMedicalHistoryName")
    @Expose
    private String pastMedicalHistoryName;

    /**
     * Returns the name, so anything that shows items through toString displays it; this is null if
     * the JSON lacked the key.
     */
    @Override
    public String toString()
    {
        return pastMedicalHistoryName;
    }

    public int getPastMedicalHistoryId()
    {
        return pastMedicalHistoryId;
    }
}
