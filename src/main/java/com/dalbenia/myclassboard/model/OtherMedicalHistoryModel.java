/*
 * Holds one student's other-medical-history entry as Gson reads it from JSON, with each field
 * bound to a server key by @SerializedName and exposed through read-only getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherMedicalHistoryModel
{
    @SerializedName("OtherMedicalHistoryID")
    @Expose
    private int otherMedicalHistoryId;
    @SerializedName("StudentOtherMedicalHistoryID")
    @Expose
    private int studentOtherMedicalHistoryId;
    @SerializedName("OtherMedicalHistoryName")
    @Expose
    private String otherMedicalHistoryName;
    /**
     * The JSON key is VaccinationDate, but the field and getDate use a generic name; the value
     * stays a raw string, so any date parsing falls to the caller.
     */
    @SerializedName("VaccinationDate")
    @Expose
    private String date;
    @SerializedName("Comments")
    @Expose
    private String comments;

    public int getOtherMedicalHistoryId()
    {
        return otherMedicalHistoryId;
    }

    public int getStudentOtherMedicalHistoryId()
    {
        return studentOtherMedicalHistoryId;
    }

    public String getOtherMedicalHistoryName()
    {
        return otherMedicalHistoryName;
    }

    public String getDate()
    {
        return date;
    }

    public String getComments()
    {
        return comments;
    }
}
