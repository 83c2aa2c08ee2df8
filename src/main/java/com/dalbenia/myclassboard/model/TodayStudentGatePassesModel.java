/*
 * Gson reads one response here that holds two lists: today's pickup passes and pre-approved
 * student gate passes. Each getter hands back the same ArrayList that Gson built.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodayStudentGatePassesModel {
    /**
     * Nothing initialises this field, so it is null, not empty, when the TodayPickups key is
     * absent.
     */
    @Expose
    @SerializedName("TodayPickups")
    private ArrayList<PickupGatePassModel> todayPickups;
    @Expose
    @SerializedName("PreApprovedGatePasses")
    private ArrayList<StudentGatePassModel> preApprovedGatePasses;

    public ArrayList<PickupGatePassModel> getTodayPickups() {
        return todayPickups;
    }

    public ArrayList<StudentGatePassModel> getPreApprovedGatePasses() {
        return preApprovedGatePasses;
    }
}
