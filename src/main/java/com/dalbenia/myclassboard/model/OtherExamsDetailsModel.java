/*
 * Holds one exam choice as Gson reads it: an id string, a name and an isSel flag. toString returns
 * the name, so anything that prints the object shows the exam name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherExamsDetailsModel {

    @SerializedName(value = "ExaminationID")
    @Expose
    private String examinationID;

    /**
     * Package-private with the lower-case key isSel, so code in this package reads or flips it
     * directly.
     */
    @SerializedName(value = "isSel")
    @Expose
    boolean isSelected;

    @SerializedName(value = "ExamName")
    @Expose
    private String examName;

    public String getExaminationID() {
        return examinationID;
    }

    public void setExaminationID(String examinationID) {
        this.examinationID = examinationID;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * Returns null when examName was never set, so string concatenation would show the text null.
     */
    @Override
    public String toString() {
        return examName;
    }
}
