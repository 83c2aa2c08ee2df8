/*
 * Read-only Gson mapping of one observed health issue: two record IDs, the history type,
 * observation date, doctor name and comments; HealthHistoryModel holds a list of these.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthIssuesModel {
    @SerializedName("MedicalHistoryID")
    @Expose
    private int medicalHistoryId;

    /**
     * A separate ID from medicalHistoryId; both are ints and stay 0 when absent.
     */
    @SerializedName("StudentMedicalHistoryMasterID")
    @Expose
    private int studentMedicalHistoryMasterId;

    @SerializedName("StudentMedicalHistoryType")
    @Expose
    private String studentMedicalHistoryType;

    /**
     * Filled from the ObservedDate key and held as the raw string.
     */
    @SerializedName("ObservedDate")
    @Expose
    private String date;

    @SerializedName("DoctorName")
    @Expose
    private String doctorName;

    @SerializedName("Comments")
    @Expose
    private String comments;

    public int getMedicalHistoryId() {
        return medicalHistoryId;
    }

    public int getStudentMedicalHistoryMasterId() {
        return studentMedicalHistoryMasterId;
    }

    public String getStudentMedicalHistoryType() {
        return studentMedicalHistoryType;
    }

    public String getDate() {
        return date;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getComments() {
        return comments;
    }
}
