/*
 * Gson-mapped totals for one fee type: the fee type name, the full amount, the amount paid, the
 * balance and the concession as doubles, plus whether concession applies.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTypeWiseFeeDetailsModel {
    @SerializedName("FeeType")
    @Expose
    private String feeType;

    @SerializedName("IsConcessionApplicable")
    private boolean concessionApplicable;

    @SerializedName("Paid")
    @Expose
    private double paid;

    @SerializedName("Balance")
    @Expose
    private double balance;

    @SerializedName("FeeTypeAmmount")
    @Expose
    private double feeTypeAmount;

    @SerializedName("Concession")
    @Expose
    private double concession;

    public boolean isConcessionApplicable() {
        return concessionApplicable;
    }

    public String getFeeType() {
        return feeType;
    }

    public double getBalance() {
        return balance;
    }

    public double getConcession() {
        return concession;
    }

    public double getFeeTypeAmount() {
        return feeTypeAmount;
    }

    public double getPaid() {
        return paid;
    }
}
