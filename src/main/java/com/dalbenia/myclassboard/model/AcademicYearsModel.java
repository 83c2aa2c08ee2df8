/*
 * Gson wrapper for the AcademicYears array. The list stays null when the response lacks that key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcademicYearsModel {

    @SerializedName("AcademicYears")
    @Expose
    private List<AcademicYear> academicYears = null;

    public List<AcademicYear> getAcademicYears() {
        return academicYears;
    }

}
