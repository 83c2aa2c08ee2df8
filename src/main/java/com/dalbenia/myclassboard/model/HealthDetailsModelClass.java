/*
 * Maps one term's health readings from JSON through Gson, keeping every measurement as a string
 * exactly as sent, with no unit conversion or arithmetic here.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthDetailsModelClass {

    /**
     * The generic names id and name hold the keys "AcademicPlaningTermID" and "TermName";
     * getName() returns the term name.
     */
    @SerializedName("AcademicPlaningTermID")
    @Expose
    private int id;
    @SerializedName("TermName")
    @Expose
    private String name;
    @SerializedName("Height")
    @Expose
    private String height;
    @SerializedName("Weight")
    @Expose
    private String weight;
    @SerializedName("VisionR")
    @Expose
    private String visionR;
    @SerializedName("VisionL")
    @Expose
    private String visionL;
    @SerializedName("DentalHygiene")
    @Expose
    private String dental;
    @SerializedName("ChestMeasurement")
    @Expose
    private String chestMeasurement;
    /**
     * BMI arrives as its own string and is not computed here from height and weight.
     */
    @SerializedName("BMI")
    @Expose
    private String bmi;
    /**
     * An int from "StudentMonthlyHealthDetailsID", left at 0 when the key is absent.
     */
    @SerializedName("StudentMonthlyHealthDetailsID")
    @Expose
    private int healthId;

    public String getName() {
        return name;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getVisionL() {
        return visionL;
    }

    public String getVisionR() {
        return visionR;
    }

    public String getDental() {
        return dental;
    }

    public String getChestMeasurement() {
        return chestMeasurement;
    }

    public String getBmi() {
        return bmi;
    }
}
