/*
 * Read-only Gson mapping of one health check entry: date, height, weight, BMI, dental hygiene and
 * chest notes, and left and right vision.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthBMIModel {
    @SerializedName("EntryDate")
    @Expose
    private String entryDate;

    /**
     * Height and weight stay the strings the server sent, so their units and format are whatever
     * it writes.
     */
    @SerializedName("Height")
    @Expose
    private String height;

    @SerializedName("Weight")
    @Expose
    private String weight;

    /**
     * BMI arrives as a double from the server; it is not computed from height and weight here, and
     * a missing key gives 0.0.
     */
    @SerializedName("BMI")
    @Expose
    private double bmi;

    @SerializedName("DentalHygiene")
    @Expose
    private String dentalHygiene;

    @SerializedName("ChestMeasurement")
    @Expose
    private String chestMeasurement;

    /**
     * Left and right eyes are kept as two separate strings.
     */
    @SerializedName("VisionL")
    @Expose
    private String visionL;

    @SerializedName("VisionR")
    @Expose
    private String visionR;

    public String getEntryDate() {
        return entryDate;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    public String getDentalHygiene() {
        return dentalHygiene;
    }

    public String getChestMeasurement() {
        return chestMeasurement;
    }

    public String getVisionL() {
        return visionL;
    }

    public String getVisionR() {
        return visionR;
    }
}
