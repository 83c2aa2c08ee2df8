/*
 * Gson model for one day of attendance: raw and display dates, weekday number, totals of classes,
 * presences and absences, the matching percentages, and that day's period-wise entries under a
 * nested data key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DayWiseAttendanceModel {
    @SerializedName("AttendanceDate")
    @Expose
    private String attendanceDate;
    /**
     * Only the display date has a getter; the raw AttendanceDate and DayOfWeek are parsed but not
     * exposed.
     */
    @SerializedName("AttendanceDateDisp")
    @Expose
    private String attendanceDateDisp;
    @SerializedName("DayOfWeek")
    @Expose
    private Integer dayOfWeek;
    /**
     * The Toatal spelling matches the JSON keys, so changing the annotation values would stop
     * these fields from being filled.
     */
    @SerializedName("ToatalClasses")
    @Expose
    private Integer toatalClasses;
    @SerializedName("ToatalPresent")
    @Expose
    private Integer toatalPresent;
    @SerializedName("ToatalAbsent")
    @Expose
    private Integer toatalAbsent;
    /**
     * The percentages are primitive doubles, so missing keys give 0.0, while the boxed totals give
     * null.
     */
    @SerializedName("PresentPercentage")
    @Expose
    private double presentPercentage;
    @SerializedName("AbsentPercentage")
    @Expose
    private double absentPercentage;

    @SerializedName("data")
    @Expose
    private List<PeriodWiseAttendanceModel> data = null;

    public String getAttendanceDateDisp() {
        return attendanceDateDisp;
    }

    public List<PeriodWiseAttendanceModel> getData() {
        return data;
    }

    public Integer getToatalClasses() {
        return toatalClasses;
    }

    public Integer getToatalPresent() {
        return toatalPresent;
    }

    public Integer getToatalAbsent() {
        return toatalAbsent;
    }

    public double getPresentPercentage() {
        return presentPercentage;
    }

    public double getAbsentPercentage() {
        return absentPercentage;
    }
}
