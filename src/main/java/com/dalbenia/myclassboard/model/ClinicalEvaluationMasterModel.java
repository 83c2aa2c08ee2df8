/*
 * Gson model for one clinical evaluation type, its name and id.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClinicalEvaluationMasterModel {


    @SerializedName("ClinicalEvaluationName")
    @Expose
    private String clinicalEvaluationName;

    @SerializedName("ClinicalEvaluationID")
    @Expose
    private int clinicalEvaluationId;


    public int getClinicalEvaluationId() {
        return clinicalEvaluationId;
    }

    /**
     * Returns only the name, so any list or spinner that renders items with toString shows the
     * name, and a missing name yields null.
     */
    @Override
    public String toString() {
        return clinicalEvaluationName;
    }
}
