/*
 * Per-subject attendance totals as Gson reads them, with absent and present percentages alongside.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectWiseAttendanceModel
{
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * NWP, NOP and NOA are boxed Integers, so each getter returns null when its key is missing;
     * callers doing arithmetic must check before unboxing.
     */
    @SerializedName("NWP")
    @Expose
    private Integer nwp;
    @SerializedName("NOP")
    @Expose
    private Integer nop;
    @SerializedName("NOA")
    @Expose
    private Integer noa;
    @SerializedName("AbsentPercentage")
    @Expose
    private Double absentPercentage;
    @SerializedName("PresentPercentage")
    @Expose
    private Double presentPercentage;

    public String getSubjectName()
    {
        return subjectName;
    }

    public Integer getNwp()
    {
        return nwp;
    }

    public Integer getNop()
    {
        return nop;
    }

    public Integer getNoa()
    {
        return noa;
    }
}
