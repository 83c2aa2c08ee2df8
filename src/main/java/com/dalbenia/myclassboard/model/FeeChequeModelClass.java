/*
 * Gson-mapped line item of a fee transaction, holding the fee period, fee type and installment
 * amount, each kept as the raw string from the JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeChequeModelClass {
    @SerializedName("FeePeriod")
    @Expose
    private String FeePeriod;

    @SerializedName("FeeType")
    @Expose
    private String FeeType;

    @SerializedName("InstallmentAmount")
    @Expose
    private String InstallmentAmount;

    public String getFeeType() {
        return FeeType;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }
}
