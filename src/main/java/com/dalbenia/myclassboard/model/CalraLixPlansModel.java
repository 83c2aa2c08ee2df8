/*
 * Read-only Gson mapping of one plan offered by the server: its name, interest rate, instalment
 * amount, processing rate and instalment count.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalraLixPlansModel {
    @SerializedName("PlanName")
    @Expose
    private String planName;

    /**
     * Rates and amounts are doubles taken straight from JSON numbers; nothing here derives one
     * from another, and a missing key leaves 0.0.
     */
    @SerializedName("InterestRate")
    @Expose
    private double interestRate;

    @SerializedName("PlanEmiAmount")
    @Expose
    private double planEmiAmount;

    @SerializedName("ProcessingRate")
    @Expose
    private double processingRate;

    /**
     * Int count; a missing key leaves 0.
     */
    @SerializedName("EmiCount")
    @Expose
    private int emiCount;

    public String getPlanName() {
        return planName;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public double getPlanEmiAmount() {
        return planEmiAmount;
    }

    public double getProcessingRate() {
        return processingRate;
    }

    public int getEmiCount() {
        return emiCount;
    }
}
