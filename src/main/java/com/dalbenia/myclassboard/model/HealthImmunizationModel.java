/*
 * Read-only Gson mapping of one vaccination record for a student: the record's own ID, the
 * immunization ID and name it refers to, vaccination date, vaccine type and comments.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthImmunizationModel {
    /**
     * Identifies this student's record, while healthImmunizationId names the immunization it
     * points to, the same ID HealthImmunizationMasterModel carries.
     */
    @SerializedName("StudentHealthImmunizationID")
    @Expose
    private int studentHealthImmunizationId;

    @SerializedName("HealthImmunizationID")
    @Expose
    private int healthImmunizationId;

    @SerializedName("HealthImmunizationName")
    @Expose
    private String healthImmunizationName;

    /**
     * Filled from the VaccinationDate key and kept as the raw string.
     */
    @SerializedName("VaccinationDate")
    @Expose
    private String date;

    @SerializedName("VaccineType")
    @Expose
    private String vaccineType;

    @SerializedName("Comments")
    @Expose
    private String comments;

    public int getStudentHealthImmunizationId() {
        return studentHealthImmunizationId;
    }

    public int getHealthImmunizationId() {
        return healthImmunizationId;
    }

    public String getHealthImmunizationName() {
        return healthImmunizationName;
    }

    public String getDate() {
        return date;
    }

    public String getVaccineType() {
        return vaccineType;
    }

    public String getComments() {
        return comments;
    }
}
