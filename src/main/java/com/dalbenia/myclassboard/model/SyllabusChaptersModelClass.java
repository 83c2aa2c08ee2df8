/*
 * Models one syllabus chapter with its list of topics, in JSON array order, sitting between
 * SyllabusSubjectsModelClass and SyllabusTopicsModelClass in the parsed tree.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyllabusChaptersModelClass {

    @Expose
    @SerializedName("SubjectSyllabusID")
    int syllabusId;
    @Expose
    @SerializedName("Chapters")
    String chapter;
    /**
     * A missing onlineSyllabusTopics key leaves this null.
     */
    @Expose
    @SerializedName("onlineSyllabusTopics")
    ArrayList<SyllabusTopicsModelClass> onlineSyllabusTopics;

    public String getChapter() {
        return chapter;
    }

    public ArrayList<SyllabusTopicsModelClass> getOnlineSyllabusTopics() {
        return onlineSyllabusTopics;
    }

}
