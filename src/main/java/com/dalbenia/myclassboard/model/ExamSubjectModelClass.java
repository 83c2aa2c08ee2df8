/*
 * Gson-mapped entry for one subject, holding its ID, its name and the exam results read from the
 * "Exams" array; only that list has a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamSubjectModelClass {
    @SerializedName("Exams")
    @Expose
    ArrayList<MonthSubjectWiseExamAnalysisModelClass> subMarksList;

    @SerializedName("SubjectID")
    @Expose
    int subjectId;

    @SerializedName("SubjectName")
    @Expose
    String subjectName;

    public ArrayList<MonthSubjectWiseExamAnalysisModelClass> getSubMarksList() {
        return subMarksList;
    }
}
