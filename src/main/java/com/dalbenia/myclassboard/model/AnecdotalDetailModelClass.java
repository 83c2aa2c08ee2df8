/*
 * Gson-mapped anecdote record for a student. It holds the entry's id and enrollment, a date, the
 * student's full name, the user who recorded it, the anecdote name, remarks and an image URL.
 * Getters cover the displayed fields, and setStudentName lets callers replace the deserialized
 * name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnecdotalDetailModelClass {

    @SerializedName("StudentEnrollmentID")
    @Expose
    private int studentEnrollmentId;

    /**
     * anecdotesId is read from the generic key ID.
     */
    @SerializedName("ID")
    @Expose
    private int anecdotesId;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("FullName")
    @Expose
    private String studentName;

    /**
     * appliedBy is filled from the key UserName.
     */
    @SerializedName("UserName")
    @Expose
    private String appliedBy;

    @SerializedName("AnecdotesName")
    @Expose
    private String anecdotesName;

    /**
     * The field keeps the spelling remaks, while its JSON key is Remarks.
     */
    @SerializedName("Remarks")
    @Expose
    private String remaks;

    @SerializedName("ImageURL")
    @Expose
    private String imageURL;

    public String getAnecdotesName() {
        return anecdotesName;
    }

    public String getRemaks() {
        return remaks;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDate() {
        return date;
    }

    public String getImageURL() {
        return imageURL;
    }
}
