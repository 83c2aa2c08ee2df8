/*
 * Holds one academic-planning term with its ID, name and int status, parsed by Gson from
 * AcademicPlaningTermID, TermName and TermStatus; a missing status reads as 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsModelClass {

    @Expose
    @SerializedName("AcademicPlaningTermID")
    private int termId;
    @Expose
    @SerializedName("TermName")
    private String termName;
    @Expose
    @SerializedName("TermStatus")
    private int termStatus;

    public int getTermStatus() {
        return termStatus;
    }

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }
}
