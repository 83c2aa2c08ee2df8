/*
 * Groups a student's health history into four lists, each parsed from its own JSON array: past
 * medical history, clinical evaluations, other medical history and health issues. A list is null
 * when its key is absent and empty when its array is empty, so callers need to handle both.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthHistoryModel {
    @SerializedName("PastMedicalHistory")
    @Expose
    private ArrayList<PastMedicalHistoryModel> pastMedicalHistory;

    @SerializedName("ClinicalEvaluations")
    @Expose
    private ArrayList<ClinicalEvaluationsModel> clinicalEvaluations;

    @SerializedName("OtherMedicalHistory")
    @Expose
    private ArrayList<OtherMedicalHistoryModel> otherMedicalHistory;

    /**
     * Each element is a HealthIssuesModel from this package.
     */
    @SerializedName("HealthIssues")
    @Expose
    private ArrayList<HealthIssuesModel> healthIssues;

    /**
     * Getters hand out the stored lists themselves, not copies.
     */
    public ArrayList<PastMedicalHistoryModel> getPastMedicalHistory() {
        return pastMedicalHistory;
    }

    public ArrayList<ClinicalEvaluationsModel> getClinicalEvaluations() {
        return clinicalEvaluations;
    }

    public ArrayList<OtherMedicalHistoryModel> getOtherMedicalHistory() {
        return otherMedicalHistory;
    }

    public ArrayList<HealthIssuesModel> getHealthIssues() {
        return healthIssues;
    }
}
