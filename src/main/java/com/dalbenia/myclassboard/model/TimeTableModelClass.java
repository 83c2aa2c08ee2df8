/*
 * Gson fills one timetable slot from JSON: day number, subject, duration, start time, staff name
 * and photo URL, plus a break flag. Every field is a String or a boolean, so default Java
 * serialization of the whole object works without extra code.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

    public class TimeTableModelClass implements Serializable {
    /**
     * The WeekDayNo key is stored as a String, so callers compare or parse it themselves.
     */
    @Expose
    @SerializedName("WeekDayNo")
    private String Day;
    @Expose
    @SerializedName("SubjectName")
    private String Subject;
    @Expose
    @SerializedName("Duration")
    private String Duration;

    public String getDay()
    {
        return Day;
    }
    public String getSubject()
    {
        return Subject;
    }
    public String getDuration()
    {
        return Duration;
    }
    /**
     * Primitive boolean, so a missing Break key leaves it false rather than null.
     */
    @Expose
    @SerializedName("Break")
    private boolean Break;
    @Expose
    @SerializedName("StartTime")
    private String StartTime;
    @Expose
    @SerializedName("StaffName")
    private String StaffName;
    @Expose
    @SerializedName("PhotoUrl")
    private String PhotoUrl;

    public boolean getBreak()
    {
        return Break;
    }
    public String getStartTime()
    {
        return StartTime;
    }
    /** "SubjectName" is already mapped to Subject; a second field with that key would break Gson. */
    public String getSubjectName()
    {
        return Subject;
    }
    public String getStaffName()
    {
        return StaffName;
    }
    public String getPhotoUrl()
    {
        return PhotoUrl;
    }
}
