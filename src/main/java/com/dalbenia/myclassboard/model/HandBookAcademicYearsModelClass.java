/*
 * Maps an academic year's name and id, both kept as strings, from JSON; toString returns the name
 * so list widgets rendering by toString display it.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HandBookAcademicYearsModelClass {

    @SerializedName("AcademicYearName")
    @Expose
    private String academicYear;

    @SerializedName("AcademicYearID")
    @Expose
    private String academicYearId;

    public String getAcademicYear() {
        return academicYear;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    @Override
    public String toString() {
        return academicYear;
    }
}
