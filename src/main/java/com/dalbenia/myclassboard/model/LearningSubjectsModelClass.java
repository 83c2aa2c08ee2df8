/*
 * Describes one learning subject decoded by Gson, with its name, counts of questions and chapters,
 * and a GUID string.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningSubjectsModelClass {

    @Expose
    @SerializedName("SubjectName")
    private String subjectName;

    @Expose
    @SerializedName("SubjectID")
    private int subjectId;

    /**
     * subjectId and isLanguage are decoded but have no getters here.
     */
    @Expose
    @SerializedName("IsLanguage")
    private boolean isLanguage;

    @Expose
    @SerializedName("QuestionsCount")
    private int questionsCount;

    @Expose
    @SerializedName("ChaptersCount")
    private int chaptersCount;

    @Expose
    @SerializedName("SubjectGUID")
    private String subjectGUID;

    public String getSubjectName() {
        return subjectName;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public String getSubjectGUID() {
        return subjectGUID;
    }

    /**
     * Returns the subject name so text-rendering widgets show it; this is null if SubjectName was
     * absent.
     */
    @Override
    public String toString() {
        return subjectName;
    }
}
