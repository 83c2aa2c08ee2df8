/*
 * Maps a DesignMate subject: its ID, code, name, grade-level ID and a topic count read from the
 * lowercase topiccnt key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateSubjectsModel {

    @SerializedName("DesignMateSubjectID")
    @Expose
    private int subjectId;
    @SerializedName("SubjectCode")
    @Expose
    private String subjectCode;
    @SerializedName("DesignMateSubjectName")
    @Expose
    private String subjectName;
    @SerializedName("DesignMateGradeLevelID")
    @Expose
    private int designMateGradeLevelId;
    /**
     * Defaults to 0 when topiccnt is absent, which is the same value as a subject reported with no
     * topics.
     */
    @SerializedName("topiccnt")
    @Expose
    private int topicsCount;

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTopicsCount() {
        return topicsCount;
    }
}
