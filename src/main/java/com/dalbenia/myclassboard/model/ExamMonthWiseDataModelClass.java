/*
 * Groups exams by calendar month. It holds a month name with its numeric month and year, plus the
 * list of exams in that month from the "Exams" array.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamMonthWiseDataModelClass {
    @Expose
    @SerializedName("MonthName")
    String monthName;
    /**
     * Raw ints from "Month" and "Year", both 0 if absent. Nothing here checks the month range or
     * whether the number agrees with MonthName.
     */
    @Expose
    @SerializedName("Month")
    int month;
    @Expose
    @SerializedName("Year")
    int year;
    /**
     * Null when "Exams" is missing, rather than an empty list.
     */
    @Expose
    @SerializedName("Exams")
    ArrayList<MonthObjectiveExamsModelClass> examList;

    public String getMonthName() {
        return monthName;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public ArrayList<MonthObjectiveExamsModelClass> getExamList() {
        return examList;
    }
}
