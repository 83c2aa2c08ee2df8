/*
 * Holds one subject's line of an exam result as Gson reads it: name, marks, maximum, percentage
 * and rank, each with a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineExamSubjectWiseResultModelClass {

    @SerializedName(value = "SubjectName")
    @Expose
    String subjectName;

    @SerializedName(value = "SubjectTotalMarks")
    @Expose
    double subjectTotalMarks;

    /**
     * The JSON key is SubjectToalMax while the field is subjectTotalMax. The key string, not the
     * field name, decides what gets parsed.
     */
    @SerializedName(value = "SubjectToalMax")
    @Expose
    double subjectTotalMax;

    @SerializedName(value = "SubjectPercentage")
    @Expose
    double subjectPercentage;

    @SerializedName(value = "SubjectRank")
    @Expose
    int subjectRank;

    public String getSubjectName() {
        return subjectName;
    }

    public double getSubjectTotalMarks() {
        return subjectTotalMarks;
    }

    public double getSubjectTotalMax() {
        return subjectTotalMax;
    }

    public double getSubjectPercentage() {
        return subjectPercentage;
    }

    public int getSubjectRank() {
        return subjectRank;
    }
}
