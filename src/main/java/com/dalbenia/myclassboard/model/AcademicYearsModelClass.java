/*
 * Gson-mapped year label and id, both kept as strings. toString returns the label alone, so the
 * displayed text and the id come from separate fields.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearsModelClass {
    @SerializedName("AcademicYear")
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
        return this.academicYear;
    }
}
