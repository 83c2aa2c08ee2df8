/*
 * Describes one subject inside an online exam as Gson reads it. It covers whether the subject is
 * timed, its duration, timings, mark range, question count, date, name, id, venue, sequence and
 * segment id. All fields are private and nothing here sets them, so each object reflects only the
 * parsed JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineExamSubjectModelClass {

    /**
     * Defaults to false when the key is missing; the numeric fields likewise default to 0.
     */
    @SerializedName(value = "IsTimeBased")
    @Expose
    private boolean isTimeBased;

    /**
     * Whole minutes in an int, so 90 stands for an hour and a half. No other unit is handled here.
     */
    @SerializedName(value = "ExamDurationInMinutes")
    @Expose
    private int examDurationInMinutes;

    @SerializedName(value = "ExamTimings")
    @Expose
    private String examTimings;

    @SerializedName(value = "MaxMarks")
    @Expose
    private double maxMarks;

    @SerializedName(value = "MinMarks")
    @Expose
    private double minMarks;

    @SerializedName(value = "NumberOfQuestions")
    @Expose
    private int numberOfQuestions;

    /**
     * The date and timings arrive as plain strings and are not parsed here, so their format is
     * whatever the JSON carries.
     */
    @SerializedName(value = "SubjectExamDate")
    @Expose
    private String subjectExamDate;

    @SerializedName(value = "SubjectName")
    @Expose
    private String subjectName;

    @SerializedName(value = "SubjectID")
    @Expose
    private int subjectId;

    @SerializedName(value = "ExamVenue")
    @Expose
    private String examVenue;

    @SerializedName(value = "SequenceNo")
    @Expose
    private int sequenceNo;

    /**
     * The Java name says Segment while the key keeps OnlineExaminationSegementID. Only the key
     * string has to match the JSON.
     */
    @SerializedName(value = "OnlineExaminationSegementID")
    @Expose
    private int onlineExaminationSegmentId;

    public boolean isTimeBased() {
        return isTimeBased;
    }

    public int getExamDurationInMinutes() {
        return examDurationInMinutes;
    }

    public String getExamTimings() {
        return examTimings;
    }

    public double getMaxMarks() {
        return maxMarks;
    }

    public double getMinMarks() {
        return minMarks;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public String getSubjectExamDate() {
        return subjectExamDate;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
