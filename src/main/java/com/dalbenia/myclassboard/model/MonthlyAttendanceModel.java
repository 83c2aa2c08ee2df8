/*
 * Holds one month's attendance parsed by Gson: month and year numbers, a display label, totals for
 * classes held, present and absent, and per-subject rows from the nested Data array.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonthlyAttendanceModel {
    @SerializedName("MonthNo")
    @Expose
    private int monthNo;

    @SerializedName("YearNo")
    @Expose
    private int yearNo;

    @SerializedName("MonthDisp")
    @Expose
    private String monthDisp;

    /**
     * The totals are stored as sent, and nothing here checks that present plus absent equals
     * classes held.
     */
    @SerializedName("Totclassheld")
    @Expose
    private int totclassheld;

    @SerializedName("TotPresent")
    @Expose
    private int totPresent;

    @SerializedName("TotAbsent")
    @Expose
    private int totAbsent;

    @SerializedName("Data")
    @Expose
    private ArrayList<SubjectWiseAttendanceModel> data;

    /**
     * Rendering this object as text yields MonthDisp, or null if that key was absent.
     */
    @Override
    public String toString() {
        return monthDisp;
    }

    public int getMonthNo() {
        return monthNo;
    }

    public int getYearNo() {
        return yearNo;
    }

    public String getMonthDisp() {
        return monthDisp;
    }

    public int getTotclassheld() {
        return totclassheld;
    }

    public int getTotPresent() {
        return totPresent;
    }

    public int getTotAbsent() {
        return totAbsent;
    }

    public ArrayList<SubjectWiseAttendanceModel> getData() {
        return data;
    }
}
