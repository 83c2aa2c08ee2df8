/*
 * Gson target that wraps a student's recorded measurements as two lists, uniform and shoe. The
 * entries of both lists carry values in centimetres and in inches.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreStudentMeasurementsModel {

    /**
     * Either list is null when its key is missing, and it is empty when the JSON sends an empty
     * array.
     */
    @SerializedName("UniformMeasurement")
    @Expose
    private ArrayList<SchoolStoreStudentUniFormMeasurementsModel> uniformMeasurements;
    @SerializedName("ShoeMeasurement")
    @Expose
    private ArrayList<SchoolStoreStudentShoeMeasurementsModel> shoeMeasurements;

    public ArrayList<SchoolStoreStudentUniFormMeasurementsModel> getUniformMeasurements() {
        return uniformMeasurements;
    }

    public ArrayList<SchoolStoreStudentShoeMeasurementsModel> getShoeMeasurements() {
        return shoeMeasurements;
    }
}
