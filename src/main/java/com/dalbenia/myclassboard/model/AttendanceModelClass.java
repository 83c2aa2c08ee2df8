/*
 * Holds one month's attendance entry. Gson fills the annotated fields (IsMonthlyAtt, Year, Month,
 * MonthName, MonthYear, pwp, twp) from the matching JSON keys. The fields percentages, weekdays,
 * pwps, twps and substract carry no annotation and are meant to be set through their setters.
 * Every field has a plain getter and setter, so a caller can parse an instance and then store
 * derived numbers on it; the class computes nothing itself.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceModelClass {
    /**
     * Kept as an int flag, so a response without this key leaves it at 0.
     */
    @SerializedName("IsMonthlyAtt")
    @Expose
    private int isMonthlyAttendance;
    @SerializedName("Year")
    @Expose
    private int Year;
    @SerializedName("Month")
    @Expose
    private int month;
    @SerializedName("MonthName")
    @Expose
    private String monthName;

    public int getIsMonthlyAttendance() {
        return isMonthlyAttendance;
    }

    public void setIsMonthlyAttendance(int isMonthlyAttendance) {
        this.isMonthlyAttendance = isMonthlyAttendance;
    }

    public double getPercentages() {
        return percentages;
    }

    public void setPercentages(double percentages) {
        this.percentages = percentages;
    }

    public double getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(double weekdays) {
        this.weekdays = weekdays;
    }

    private double percentages;
    private double weekdays;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public double getPwp() {
        return pwp;
    }

    public void setPwp(double pwp) {
        this.pwp = pwp;
    }

    public double getTwp() {
        return twp;
    }

    public void setTwp(double twp) {
        this.twp = twp;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    @SerializedName("MonthYear")
    @Expose
    private String monthYear;

    @SerializedName("pwp")
    @Expose
    private double pwp;

    @SerializedName("twp")
    @Expose
    private double twp;

    public double getpwps() {
        return pwps;
    }

    public void setpwps(double pwps) {
        this.pwps = pwps;
    }

    public double gettwps() {
        return twps;
    }

    public void settwps(double twps) {
        this.twps = twps;
    }

    public double getsubstract() {
        return substract;
    }

    public void setsubstract(double substract) {
        this.substract = substract;
    }

    /**
     * Like percentages and weekdays, these three doubles have no JSON annotation and hold whatever
     * a caller last set.
     */
    private double pwps;
    private double twps;
    private double substract;
}
