/*
 * One past-medical-history record for a student as deserialized by Gson: the master id and name,
 * whether the condition applies, when it was observed, free-text comments and the student-specific
 * record id.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastMedicalHistoryModel
{
    @SerializedName("PastMedicalHistoryID")
    @Expose
    private int pastMedicalHistoryId;
    @SerializedName("PastMedicalHistoryName")
    @Expose
    private String pastMedicalHistoryName;
    /**
     * A primitive boolean, so a missing or null HistoryAvailable key leaves it false rather than
     * null.
     */
    @SerializedName("HistoryAvailable")
    @Expose
    private boolean historyAvailable;
    /**
     * ObservedDate is kept in the server's string form and getDate returns it unparsed.
     */
    @SerializedName("ObservedDate")
    @Expose
    private String date;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("StudentPastMedicalHistoryID")
    @Expose
    private int studentPastMedicalHistoryId;

    public int getPastMedicalHistoryId()
    {
        return pastMedicalHistoryId;
    }

    public int getStudentPastMedicalHistoryId()
    {
        return studentPastMedicalHistoryId;
    }

    public String getPastMedicalHistoryName()
    {
        return pastMedicalHistoryName;
    }

    public String getDate()
    {
        return date;
    }

    public String getComments()
    {
        return comments;
    }

    public boolean isHistoryAvailable()
    {
        return historyAvailable;
    }
}
