/*
 * Holds one deposit entry: its date string, amount, receipt reference, category and fee account
 * name, each read from the matching JSON key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepositsModelClass {

    @SerializedName("Date")
    @Expose
    String date;

    /**
     * This is a primitive double, so a deposit without an Amount key reads as 0.0.
     */
    @SerializedName("Amount")
    @Expose
    double amount;

    @SerializedName("DepositReceipt")
    @Expose
    String receipt;

    public double getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }

    @SerializedName("CategoryName")
    @Expose
    String categoryName;

    @SerializedName("FeeAccountName")
    @Expose
    String feeAccountName;
}
