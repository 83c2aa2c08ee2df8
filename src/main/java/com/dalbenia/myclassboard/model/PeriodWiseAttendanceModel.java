/*
 * One period's attendance row deserialized by Gson, giving the period label and subject name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodWiseAttendanceModel
{
    @SerializedName("Periods")
    @Expose
    private String periods;
    /**
     * A boxed Boolean, so it is null rather than false when the key is missing or null.
     */
    @SerializedName("Attended")
    @Expose
    private Boolean attended;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    public String getSubjectName()
    {
        return subjectName;
    }

    public String getPeriods()
    {
        return periods;
    }
}
