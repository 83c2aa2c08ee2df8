/*
 * Pairs a subject's numeric ID with its name, both read by Gson from SubjectID and SubjectName.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectModelClass {

    @Expose
    @SerializedName("SubjectID")
    private int subjectId;
    @Expose
    @SerializedName("SubjectName")
    private String subjectName;

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Returns the subject name so list widgets that render items via toString show it.
     */
    @Override
    public String toString() {
        return subjectName;
    }
}
