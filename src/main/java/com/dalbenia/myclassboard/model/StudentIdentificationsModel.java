/*
 * Groups the identification numbers a student record carries, each read by Gson as a String from
 * the key in its SerializedName, so numeric JSON values arrive in their text form.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentIdentificationsModel {



    /**
     * The field name differs from its key: it is filled from GRNO and exposed through getUniqueId.
     */
    @Expose
    @SerializedName("GRNO")
    private String uniqueId;
    @Expose
    @SerializedName("GovernmentID")
    private String governmentId;
    @Expose
    @SerializedName("SmartCardNo")
    private String smartCardNo;
    @Expose
    @SerializedName("RollNo")
    private String rollNo;
    @Expose
    @SerializedName("AdmissionNo")
    private String admissionNo;
    @Expose
    @SerializedName("EnrollmentCode")
    private String enrollmentCode;
    /**
     * Filled from the key ScreteNumber exactly as spelled, since Gson matches keys by exact
     * spelling and case.
     */
    @Expose
    @SerializedName("ScreteNumber")
    private String scretNumber;


    public String getUniqueId() {
        return uniqueId;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public String getSmartCardNo() {
        return smartCardNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getEnrollmentCode() {
        return enrollmentCode;
    }

    public String getScretNumber() {
        return scretNumber;
    }

}
