/*
 * Gson model for one exam on a date, holding the exam date string, a numeric exam id and the exam
 * name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamMonthModelClass {
    /**
     * The "Date" value is kept as the raw server string, and no date parsing is done here.
     */
    @Expose
    @SerializedName("Date")
    private String dateOfExam;
    @Expose
    @SerializedName("ExaminationID")
    private int examId;
    @Expose
    @SerializedName("ExamName")
    private String examName;

    public String getDateOfExam() {
        return dateOfExam;
    }

    public String getExamName() {
        return examName;
    }

    public int getExamId() {
        return examId;
    }
}
