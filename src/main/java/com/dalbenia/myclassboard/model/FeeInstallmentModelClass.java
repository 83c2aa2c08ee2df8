/*
 * Gson-mapped installment summary within a fee type: installment name and remaining balance from
 * "InstallBalance", the balance being 0.0 when that key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeInstallmentModelClass {
    @SerializedName("InstallmentName")
    @Expose
    private String feeInstallmentName;

    @SerializedName("InstallBalance")
    @Expose
    private double totalBalance;

    public String getFeeInstallmentName() {
        return feeInstallmentName;
    }

    public double getTotalBalance() {
        return totalBalance;
    }
}
