/*
 * Describes one online assignment as parsed by Gson: the task itself, its dates and limits, the
 * student's answer and submission, and the teacher's marks and remarks. Two nested lists hold the
 * assignment's files and the submitted files. Several fields have names that differ from their
 * JSON keys, so tracing a key means reading its SerializedName rather than the field name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentOnlineAssignmentsModel {

    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Grades")
    private String grades;
    @Expose
    @SerializedName("AssignmentDate")
    private String assignmentDate;
    /**
     * Filled from TeacherName and exposed through getRemarksGivenBy; it pairs with
     * remarksGivenDate, which is read from StaffSubmissionDate.
     */
    @Expose
    @SerializedName("TeacherName")
    private String remarksGivenBy;
    @Expose
    @SerializedName("SubjectName")
    private String subjectName;
    @Expose
    @SerializedName("TeacherRemarks")
    private String teacherRemarks;
    @Expose
    @SerializedName("DeadlineDate")
    private String deadlineDate;
    /**
     * maxMarks is an int but marks is a String, so comparing them needs parsing first; an absent
     * MaxMarks gives 0.
     */
    @Expose
    @SerializedName("MaxMarks")
    private int maxMarks;
    @Expose
    @SerializedName("Marks")
    private String marks;
    /**
     * The key is Wordslimitation as spelled; a missing key gives 0, which a caller cannot tell
     * apart from a real zero limit.
     */
    @Expose
    @SerializedName("Wordslimitation")
    private int wordsLimitation;
    @Expose
    @SerializedName("IsSubmitted")
    private Boolean isSubmitted;
    @Expose
    @SerializedName("SubmissionDate")
    private String submissionDate;
    @Expose
    @SerializedName("StaffSubmissionDate")
    private String remarksGivenDate;
    @Expose
    @SerializedName("ChkDeadLineDate")
    private int chkDeadLineDate;
    /**
     * The explicit null matches what a missing key leaves: each list stays null unless
     * assignmentfiles or submittedfiles appear in the JSON, so callers check before iterating.
     */
    @Expose
    @SerializedName("assignmentfiles")
    private List<OnlineAssignmentFilesModel> assignmentfiles = null;
    @Expose
    @SerializedName("submittedfiles")
    private List<OnlineAssignmentSubmittedFilesModel> submittedFiles = null;
    @Expose
    @SerializedName("Answer")
    private String answer;

    public int getMaxMarks() {
        return maxMarks;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getAssignmentDate() {
        return assignmentDate;
    }


    public String getDescription() {
        return description;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getSubmissionDate() { return submissionDate; }

    public String getRemarksGivenBy() {
        return remarksGivenBy;
    }

    public String getRemarksGivenDate() {
        return remarksGivenDate;
    }

    public List<OnlineAssignmentFilesModel> getAssignmentfiles() {
        return assignmentfiles;
    }

    public List<OnlineAssignmentSubmittedFilesModel> getSubmittedFiles() {
        return submittedFiles;
    }

    public String getMarks() {
        return marks;
    }

    public int getWordsLimitation() {
        return wordsLimitation;
    }

    public String getGrades() {
        return grades;
    }

}
