/*
 * Gson-mapped response for one academic year's kits: a status code and message, the kit list from
 * the JSON key data, and the year and class it covers. There are only getters, so values come only
 * from deserialization. Absent keys leave the ints at 0 and the list and strings null.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcademicYearWiseKitsModel {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private ArrayList<KitWiseModelClass> kits;

    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearId;

    @SerializedName("AcademicYearName")
    @Expose
    private String academicYear;

    @SerializedName("ClassID")
    @Expose
    private int classId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<KitWiseModelClass> getKits() {
        return kits;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }
}
