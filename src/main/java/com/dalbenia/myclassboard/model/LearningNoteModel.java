/*
 * Holds one student note on a subject, its ID and its text, decoded by Gson and read through
 * getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningNoteModel {

    @Expose
    @SerializedName("SubjectWiseStudentNoteID")
    private int noteId;

    @Expose
    @SerializedName("Notes")
    private String note;

    public int getNoteId() {
        return noteId;
    }

    public String getNote() {
        return note;
    }
}
