/*
 * Gson-mapped assignment entry covering the title, description, category, subject, status, marks
 * and max marks, teacher remarks, a question-bank id, a started indicator, a file status, and
 * values from the keys A and D. Marks and max marks arrive as strings, so any arithmetic on them
 * needs parsing first. Fields and getters are interleaved, and getter names do not always match
 * field names. Check the SerializedName key before relying on a value.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentModelClass {

    @SerializedName("Title")
    @Expose
    private String mHeading;

    @SerializedName("Description")
    @Expose
    private String mDescription;

    @SerializedName("AssignmentCategoryName")
    @Expose
    private String mCategory;

    /**
     * Bound to the key D and returned unchanged by getDue.
     */
    @SerializedName("D")
    @Expose
    private String mDue;
    @SerializedName("SubjectName")
    @Expose
    private String mSubject;

    /**
     * mStatus is read from the key Status1, not Status, and is returned by getAssgnmentStatus.
     */
    @SerializedName("Status1")
    @Expose
    private String mStatus;

    @SerializedName("Marks")
    @Expose
    private String marks;

    @SerializedName("QuestionBankQuestionID")
    @Expose
    private int questionBankQuestionId;

    public int getIsAssignmentDateStarted() {
        return isAssignmentDateStarted;
    }

    /**
     * This is an int, not a boolean, so a missing key reads as 0.
     */
    @SerializedName("IsAssignmentDateStarted")
    @Expose
    private int isAssignmentDateStarted;

    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    public String getMarks() {
        return marks;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    @SerializedName("TeacherRemarks")
    @Expose
    private String teacherRemarks;

    /**
     * Bound to the key A and returned unchanged by getAssgnmentStart.
     */
    @SerializedName("A")
    @Expose
    private String mStart;
    @SerializedName("MaxMarks")
    @Expose
    private String mMAxmarks;
    /**
     * The assignment id is kept as a string.
     */
    @SerializedName("AssignmentID")
    @Expose
    private String mId;

    @SerializedName("FileStatus")
    @Expose
    private String mFileStatus;

    /**
     * Returns the single mId value despite the plural name.
     */
    public String getIds() {
        return mId;
    }

    public String getHeading() {
        return mHeading;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDue() {
        return mDue;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getAssgnmentStatus() {
        return mStatus;
    }

    public String getAssgnmentStart() {
        return mStart;
    }

    public String getMaxMarks() {
        return mMAxmarks;
    }

    public String getAssgnmentCategory() {
        return mCategory;
    }

    public String getFileStatus() {
        return mFileStatus;
    }
}
