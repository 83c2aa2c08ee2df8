/*
 * Gson model pairing an evaluation id with its display name, both kept as strings.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EvaluationsModelClass {
    @Expose
    @SerializedName("CCEvaluationID")
    String evaluationId;
    @Expose
    @SerializedName("CCEvaluationName")
    String evaluationName;

    /**
     * Returns only the name, so an ArrayAdapter or any other toString-based display shows the
     * name; it returns null if "CCEvaluationName" was missing.
     */
    @Override
    public String toString() {
        return evaluationName;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    public String getEvaluationName() {
        return evaluationName;
    }
}
