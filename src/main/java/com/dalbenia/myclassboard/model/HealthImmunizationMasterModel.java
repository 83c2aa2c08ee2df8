/*
 * One entry of the immunization list, holding its ID and name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthImmunizationMasterModel {
    @SerializedName("HealthImmunizationID")
    @Expose
    private int healthImmunizationId;

    @SerializedName("HealthImmunizationName")
    @Expose
    private String healthImmunizationName;

    /**
     * Returns the bare name so any adapter that calls toString shows it; null if the name key was
     * absent.
     */
    @Override
    public String toString() {
        return healthImmunizationName;
    }

    public int getHealthImmunizationId() {
        return healthImmunizationId;
    }
}
