/*
 * Read-only Gson model for one clinical evaluation recorded for a student, linking the evaluation
 * type id to the student-specific record id along with the name, abnormal flag, creation date and
 * comments.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClinicalEvaluationsModel {
    @SerializedName("ClinicalEvaluationID")
    @Expose
    private int clinicalEvaluationId;
    @SerializedName("StudentClinicalEvaluationID")
    @Expose
    private int studentClinicalEvaluationId;
    @SerializedName("ClinicalEvaluationName")
    @Expose
    private String clinicalEvaluationName;
    /**
     * A primitive, so a missing IsAbnormal key leaves it false.
     */
    @SerializedName("IsAbnormal")
    @Expose
    private boolean isAbnormal;
    /**
     * Kept as the raw CreatedDate string; no date parsing happens here.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String date;
    @SerializedName("Comments")
    @Expose
    private String comments;

    public int getClinicalEvaluationId() {
        return clinicalEvaluationId;
    }

    public int getStudentClinicalEvaluationId() {
        return studentClinicalEvaluationId;
    }

    public String getClinicalEvaluationName() {
        return clinicalEvaluationName;
    }

    public String getDate() {
        return date;
    }

    public String getComments() {
        return comments;
    }

    public boolean isAbnormal() {
        return isAbnormal;
    }
}
