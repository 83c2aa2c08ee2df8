/*
 * Maps one medical-history entry from JSON via Gson into private fields that only getters expose.
 * Every value stays the raw string the server sent, with no parsing of dates or paths here.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralHealthModelClass {

    @SerializedName("MedicalHistoryID")
    @Expose
    private int historyId;
    @SerializedName("StudentMedicalHistoryType")
    @Expose
    private String studentMedicalHistoryType;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * whatMedicine and medicineGiven come from two separate keys, "WhatMedicine" and
     * "MedicineGiven", and are returned independently.
     */
    @SerializedName("WhatMedicine")
    @Expose
    private String whatMedicine;
    @SerializedName("ObservedAt")
    @Expose
    private String observedAt;
    @SerializedName("MedicineGiven")
    @Expose
    private String medicineGiven;
    @SerializedName("DoctorName")
    @Expose
    private String doctorName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("MarksDateDisp")
    @Expose
    private String date;
    /**
     * Returned exactly as the JSON gave it; a missing key leaves it null, so code opening the file
     * needs to check for that first.
     */
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    public String getFilePath() {
        return filePath;
    }



    public String getDescription() {
        return description;
    }

    public String getObservedAt() {
        return observedAt;
    }

    public String getMedicineGiven() {
        return medicineGiven;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getWhatMedicine() {
        return whatMedicine;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getStudentMedicalHistoryType() {
        return studentMedicalHistoryType;
    }
}
