/*
 * Gson-mapped installment in a fee-due response: installment name, its due date from "DueDate1", a
 * freeze flag from "freezebit", and the installment's fee lines under "data", each a
 * FeeDueDetailsModelClass.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeDueInstallmentModel {
    @SerializedName("InstallmentName")
    @Expose
    private String InstallmentName;

    @SerializedName("DueDate1")
    @Expose
    private String DueDate1;

    @SerializedName("data")
    @Expose
    private ArrayList<FeeDueDetailsModelClass> feeDuesDetails;

    /**
     * A primitive int, so it reads 0 when "freezebit" is missing.
     */
    @SerializedName("freezebit")
    @Expose
    private int freezeBit;

    public String getInstallmentName() {
        return InstallmentName;
    }

    public String getDueDate1() {
        return DueDate1;
    }

    public int getFreezeBit() {
        return freezeBit;
    }

    public ArrayList<FeeDueDetailsModelClass> getFeeDuesDetails() {
        return feeDuesDetails;
    }
}
