/*
 * Describes one fee installment decoded by Gson: its name, the amount due, the amount paid and the
 * balance. The fee-type rows sit nested under the JSON key data.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InstallmentWiseFeeDetailsModelClass {

    @Expose
    @SerializedName("InstallmentName")
    private String installmentName;

    @Expose
    @SerializedName("AmountToBePaid")
    private double amountToBePaid;

    /**
     * The class never derives balance from amountToBePaid and paid; all three amounts are taken as
     * sent.
     */
    @Expose
    @SerializedName("Paid")
    private double paid;

    @Expose
    @SerializedName("Balance")
    private double balance;

    @Expose
    @SerializedName("data")
    private ArrayList<FeeTypeWiseFeeDetailsModelClass> feeTypeWiseFeeDetails;

    public ArrayList<FeeTypeWiseFeeDetailsModelClass> getFeeTypeWiseFeeDetails() {
        return feeTypeWiseFeeDetails;
    }

    public String getInstallmentName() {
        return installmentName;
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
}
