/*
 * Top level of the syllabus tree: a subject with its chapters, each chapter holding its topics,
 * all built by Gson from nested JSON arrays.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyllabusSubjectsModelClass {
    @Expose
    @SerializedName("SubjectID")
    int subjectId;
    @Expose
    @SerializedName("SubjectName")
    String subjectName;
    /**
     * Package-private like the other fields; Gson still fills it by reflection.
     */
    @Expose
    @SerializedName("onlineSyllabusChapters")
    ArrayList<SyllabusChaptersModelClass> onlineSyllabusChapters;

    public String getSubjectName() {
        return subjectName;
    }

    public ArrayList<SyllabusChaptersModelClass> getOnlineSyllabusChapters() {
        return onlineSyllabusChapters;
    }
}
