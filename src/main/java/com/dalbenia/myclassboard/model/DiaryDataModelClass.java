/*
 * Holds one diary entry as Gson parses it: IDs, the creation and date1 strings, class work, home
 * work, assignment and project work text, subject name, title and description. It also holds a
 * FileStatus flag and the list of attached files from the dairyfiles key. It offers only getters,
 * so each entry is read-only once parsed.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiaryDataModelClass {
    /**
     * StaffDairyID and SubjectID are Integer wrappers and may be null; FileStatus below is an int
     * and is 0 when missing.
     */
    @SerializedName("StaffDairyID")
    @Expose
    private Integer dairyId;
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectId;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("date1")
    @Expose
    private String date1;
    @SerializedName("ClassWork")
    @Expose
    private String classWork;
    @SerializedName("HomeWork")
    @Expose
    private String homeWork;
    @SerializedName("Assignment")
    @Expose
    private String assignment;
    @SerializedName("ProjectWork")
    @Expose
    private String projectWork;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("FileStatus")
    @Expose
    private int fileStatus;
    /**
     * Declared as ArrayList rather than List, and null if the response has no dairyfiles key.
     */
    @SerializedName("dairyfiles")
    @Expose
    private ArrayList<DiaryAttachmentModel> attachments;

    public Integer getDairyId() {
        return dairyId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDate1() {
        return date1;
    }

    public String getClassWork() {
        return classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public ArrayList<DiaryAttachmentModel> getAttachments() {
        return attachments;
    }
}
