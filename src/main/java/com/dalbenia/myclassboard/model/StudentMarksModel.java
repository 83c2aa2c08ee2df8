/*
 * Bundles a marks response as three Gson-parsed lists: per-subject results, the subjects, and
 * overall results, with the two result lists sharing the element type ResultModelClass.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudentMarksModel {


    @Expose
    @SerializedName("SubjectResult")
    private ArrayList<ResultModelClass> subjectWiseResult;
    @Expose
    @SerializedName("Subjects")
    private ArrayList<SubjectModelClass> subjects;
    /**
     * Filled from the key OverallexamResult with its lowercase e; a missing key leaves the list
     * null.
     */
    @Expose
    @SerializedName("OverallexamResult")
    private ArrayList<ResultModelClass> overAllResult;

    public ArrayList<ResultModelClass> getSubjectWiseResult() {
        return subjectWiseResult;
    }

    public ArrayList<SubjectModelClass> getSubjects() {
        return subjects;
    }

    public ArrayList<ResultModelClass> getOverAllResult() {
        return overAllResult;
    }

}
