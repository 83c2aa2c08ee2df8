/*
 * Gson model for an attendance response: the data key becomes the day-wise entries and the periods
 * key a list of period labels, each null when absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceMainModel {
    @SerializedName("data")
    @Expose
    private List<DayWiseAttendanceModel> dayWiseAttendanceList = null;
    @SerializedName("periods")
    @Expose
    private List<String> periods = null;

    public List<DayWiseAttendanceModel> getData() {
        return dayWiseAttendanceList;
    }

    public List<String> getPeriods() {
        return periods;
    }
}
