/*
 * Holds the installment ID and name, fee type, balance, GST amount and tax name of one fee row.
 * Values are set and read through plain getters and setters, and the class carries no Gson
 * annotations.
 */
package com.dalbenia.myclassboard.model;

public class JsonModelClass {
    private int FeeInstallmentID;
    private String InstallmentName;
    private String FeeType;
    private double gstAmount;
    /**
     * Balance is kept as a String while gstAmount is a double, so a caller must parse Balance
     * before doing any arithmetic with it.
     */
    private String Balance;

    public double getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(double gstAmount) {
        this.gstAmount = gstAmount;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    /**
     * This field is declared below its accessors; field order has no effect on behaviour.
     */
    private String taxName;

    public int getFeeInstallmentID() {
        return FeeInstallmentID;
    }

    public void setFeeInstallmentID(int feeInstallmentID) {
        FeeInstallmentID = feeInstallmentID;
    }

    public String getInstallmentName() {
        return InstallmentName;
    }

    public void setInstallmentName(String installmentName) {
        InstallmentName = installmentName;
    }

    public String getFeeType() {
        return FeeType;
    }

    public void setFeeType(String feeType) {
        FeeType = feeType;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
