/*
 * Summarizes fees for one due date, with amount due, paid and balance, and nests the per-fee-type
 * breakdown under the JSON key "data".
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DueDateWiseFeeDetailsModelClass {
    @Expose
    @SerializedName("DueDate")
    private String dueDate;
    /**
     * Primitive doubles, so missing amount keys read as 0.0. The class never checks that the
     * balance equals the amount due minus the amount paid.
     */
    @Expose
    @SerializedName("AmountToBePaid")
    private double amountToBePaid;
    @Expose
    @SerializedName("Paid")
    private double paid;
    @Expose
    @SerializedName("Balance")
    private double balance;
    /**
     * Null when "data" is absent, not an empty list, so iterate only after a null check.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<FeeTypeWiseFeeDetailsModelClass> feeTypeWiseFeeDetails;

    public String getDueDate() {
        return dueDate;
    }

    public double getAmountToBePaid() {
        return amountToBePaid;
    }

    public double getPaid() {
        return paid;
    }

    public double getBalance() {
        return balance;
    }

    public ArrayList<FeeTypeWiseFeeDetailsModelClass> getFeeTypeWiseFeeDetails() {
        return feeTypeWiseFeeDetails;
    }
}
