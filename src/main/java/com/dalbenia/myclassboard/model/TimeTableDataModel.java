/*
 * Carries a class timetable response: the week-day list, the timetable rows under the key data,
 * and the class teacher's name, all filled by Gson.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeTableDataModel {

    @Expose
    @SerializedName("WeekDayNames")
    private ArrayList<TimeTableDayModelClass> days;
    /**
     * Bound to the generic key data; a missing key leaves this list null.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<TimeTableModelClass> timetable;
    @Expose
    @SerializedName("ClassTeacherName")
    private String classTeacherName;

    public ArrayList<TimeTableDayModelClass> getDays() {
        return days;
    }

    public ArrayList<TimeTableModelClass> getTimetable() {
        return timetable;
    }

    public String getClassTeacherName() {
        return classTeacherName;
    }
}
