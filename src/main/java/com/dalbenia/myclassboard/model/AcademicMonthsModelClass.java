/*
 * Gson-mapped month entry holding a month name, year text and a numeric month. toString joins the
 * name and the year with one space, so MonthName "X" and Year "Y" give "X Y".
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicMonthsModelClass {
    @SerializedName("MonthName")
    @Expose
    private String MonthName;

    @SerializedName("Year")
    @Expose
    private String Year;

    @SerializedName("Month")
    @Expose
    private int Month;


    /**
     * If either the name or the year is null, string concatenation prints it as the text null.
     */
    @Override
    public String toString() {
        return MonthName + " " + Year;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }
}
