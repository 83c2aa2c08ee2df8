/*
 * Gson-mapped academic year label and id. toString returns the raw label, so a missing label
 * yields null rather than text.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYear {

    @SerializedName("AcademicYear1")
    @Expose
    private String academicYear;

    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearId;

    public AcademicYear() {
    }


    public Integer getAcademicYearId() {
        return academicYearId;
    }

    @Override
    public String toString() {
        return this.academicYear;
    }
}
