/*
 * Holds one week day's number and name from WeekDayNo and WeekDayName, and implements Serializable
 * so instances can pass through Java object serialization.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeTableDayModelClass  implements Serializable{

    @Expose
    @SerializedName("WeekDayNo")
    private int dayNo;
    @Expose
    @SerializedName("WeekDayName")
    private String day;

    public int getDayNo() {
        return dayNo;
    }

    public String getDay() {
        return day;
    }

}
