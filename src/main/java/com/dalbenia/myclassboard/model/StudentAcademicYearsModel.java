/*
 * Holds one academic-year entry parsed from JSON by Gson, each field bound to the response key
 * named in its SerializedName.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentAcademicYearsModel {

    @Expose
    @SerializedName("AcademicYearID")
    private int academicYearId;
    @Expose
    @SerializedName("AcademicYearName")
    private String academicYear;
    @Expose
    @SerializedName("BranchSectionID")
    private int sectionId;
    @Expose
    @SerializedName("Section")
    private String section;
    @Expose
    @SerializedName("ClassID")
    private int classId;
    @Expose
    @SerializedName("ClassName")
    private String className;


    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    /**
     * Returns the year name, so a list or dropdown that renders items through toString shows it;
     * if AcademicYearName was absent the result is null.
     */
    @Override
    public String toString() {
        return academicYear;
    }
}
