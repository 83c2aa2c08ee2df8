/*
 * Holds a period name and a subject name, both set through setters. Only the subject name has a
 * getter.
 */
package com.dalbenia.myclassboard.model;

public class PeriodSubjectModel {
    private String periodName;
    private String subjectName;

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
