/*
 * Gson-mapped pairing of a class and section with an academic year. toString shows the class and
 * then the year in parentheses, so class "X" and year "Y" give "X (Y)".
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearWithGradeModel {
    @SerializedName("AcademicYearName")
    @Expose
    private String academicYear;

    @SerializedName("ClassName")
    @Expose
    private String className;

    @SerializedName("Section")
    @Expose
    private String section;


    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearId;

    /**
     * sectionId is filled from the key BranchSectionID, not from Section.
     */
    @SerializedName("BranchSectionID")
    @Expose
    private int sectionId;

    @SerializedName("ClassID")
    @Expose
    private int classId;

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    @Override
    public String toString() {
        return className+" ("+academicYear+")";
    }
}
