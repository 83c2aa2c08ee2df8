/*
 * Gson-mapped fee type within a fee account: name, ID, total amount from "FeeTypeAmmount", total
 * balance, due date from "DueDate1", and installments under "Installmentdata" as
 * FeeInstallmentModelClass entries. The nested list stays null, not empty, when its key is absent,
 * so callers that iterate it need a null check first.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeTypeModelClass {

    @SerializedName("TotalBalance")
    @Expose
    private double totalBalance;

    @SerializedName("FeeTypeAmmount")
    @Expose
    private double FeeTypeAmount;

    @SerializedName("DueDate1")
    @Expose
    private String dueDate;

    @SerializedName("FeeType")
    @Expose
    private String feeType;

    @SerializedName("Installmentdata")
    @Expose
    private ArrayList<FeeInstallmentModelClass> feeInstallments;

    @SerializedName("FeeTypeID")
    @Expose
    private int feeTypeId;

    public ArrayList<FeeInstallmentModelClass> getFeeInstallments() {
        return feeInstallments;
    }

    public double getFeeTypeAmount() {
        return FeeTypeAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFeeType() {
        return feeType;
    }

    public double getTotalBalance() {
        return totalBalance;
    }
}
