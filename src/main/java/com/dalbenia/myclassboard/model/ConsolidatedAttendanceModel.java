/*
 * Gson model for per-subject attendance totals: classes held, present and absent counts, and
 * present and absent averages.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsolidatedAttendanceModel {
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * The counts are boxed Integer, so a missing key leaves null instead of 0.
     */
    @SerializedName("GrTotclass")
    @Expose
    private Integer grTotclass;
    @SerializedName("GrTotPresent")
    @Expose
    private Integer grTotPresent;
    @SerializedName("GrTotAbsent")
    @Expose
    private Integer grTotAbsent;
    /**
     * The two averages are parsed but have no getters, unlike the name and the three counts.
     */
    @SerializedName("GrAVGPERSENT")
    @Expose
    private Double grAVGPERSENT;
    @SerializedName("GrAVGABSENT")
    @Expose
    private Double grAVGABSENT;

    public String getSubjectName() {
        return subjectName;
    }

    public Integer getGrTotclass() {
        return grTotclass;
    }

    public Integer getGrTotPresent() {
        return grTotPresent;
    }

    public Integer getGrTotAbsent() {
        return grTotAbsent;
    }

}
