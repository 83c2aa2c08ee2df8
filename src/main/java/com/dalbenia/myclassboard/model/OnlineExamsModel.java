/*
 * Describes one online exam in a list as Gson reads it. It holds the exam id, two status values, a
 * name, exam and published dates, and the subjects inside it as OnlineExamSubjectModelClass
 * objects.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineExamsModel {
    @SerializedName(value = "OnlineExaminationID")
    @Expose
    private int onlineExaminationId;

    /**
     * Both status values come as ints rather than booleans, so callers compare numbers. A missing
     * key gives 0.
     */
    @SerializedName(value = "IsExamDone")
    @Expose
    private int isExamDone;

    @SerializedName(value = "IsValidExamDate")
    @Expose
    private int isValidExamDate;

    @SerializedName(value = "ExamName")
    @Expose
    private String examName;

    /**
     * Dates stay as the strings sent; nothing here parses or compares them.
     */
    @SerializedName(value = "ExamDate")
    @Expose
    private String examDate;

    @SerializedName(value = "PublishedDate")
    @Expose
    private String publishedDate;

    /**
     * A lower-case key like the other nested lists. It stays null when absent, and the getter
     * hands out this same list, so edits to it change this exam.
     */
    @SerializedName(value = "onlineExamSubjects")
    @Expose
    private ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects;

    public int getOnlineExaminationId() {
        return onlineExaminationId;
    }

    public int getIsExamDone() {
        return isExamDone;
    }

    public int getIsValidExamDate() {
        return isValidExamDate;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public ArrayList<OnlineExamSubjectModelClass> getOnlineExamSubjects() {
        return onlineExamSubjects;
    }
}
