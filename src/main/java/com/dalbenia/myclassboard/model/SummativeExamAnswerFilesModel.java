/*
 * Describes one answer file of a summative exam: the student's file name and path, plus the
 * teacher's correction file path and remarks, all Strings parsed by Gson.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummativeExamAnswerFilesModel {


    @Expose
    @SerializedName("FileName")
    private String submittedFileName;
    @Expose
    @SerializedName("FilePath")
    private String submittedFilePath;
    /**
     * Read from TeacherCorrectionFilePath even though the field is named staffUploadedFilePath; it
     * stays null until that key appears.
     */
    @Expose
    @SerializedName("TeacherCorrectionFilePath")
    private String staffUploadedFilePath;
    @Expose
    @SerializedName("TeacherRemarks")
    private String teacherRemarks;

    public String getSubmittedFileName() {
        return submittedFileName;
    }

    public String getSubmittedFilePath() {
        return submittedFilePath;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getStaffUploadedFilePath() {
        return staffUploadedFilePath;
    }
}
