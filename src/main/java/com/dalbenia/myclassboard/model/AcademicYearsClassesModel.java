/*
 * Gson-mapped row that ties an academic year to a class and section. Numbers are boxed, so absent
 * JSON keys stay null rather than becoming 0. toString returns only the year label.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearsClassesModel {
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;

    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;

    @SerializedName("ClassID")
    @Expose
    private Integer classID;

    @SerializedName("ClassName")
    @Expose
    private String className;

    @SerializedName("Section")
    @Expose
    private String section;

    @SerializedName("SectionID")
    @Expose
    private Integer sectionID;

    @SerializedName("PrevBalance")
    @Expose
    private Double prevBalance;

    @SerializedName("BranchSectionID")
    @Expose
    private Integer branchSectionID;

    /**
     * Returns a boxed Integer. Unboxing it when the key was missing throws a NullPointerException.
     */
    public Integer getAcademicYearID() {
        return academicYearID;
    }

    public Integer getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    @Override
    public String toString() {
        return this.academicYear;
    }


}
