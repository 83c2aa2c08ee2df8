/*
 * Groups one academic-planning term with its evaluations, parsed by Gson; the term's display name
 * comes from the BindValues key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TermEvaluationsModelClass {

    @Expose
    @SerializedName("AcademicPlaningTermID")
    private int termId;
    @Expose
    @SerializedName("BindValues")
    private String termName;
    @Expose
    @SerializedName("evaldata")
    private ArrayList<EvaluationsModelClass> evaluations;

    public ArrayList<EvaluationsModelClass> getEvaluations() {
        return evaluations;
    }

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    /**
     * Returns the term name so a dropdown or list that uses toString shows it; the result is null
     * when BindValues was absent.
     */
    @Override
    public String toString() {
        return termName;
    }
}
