/*
 * Per-installment fee-type details: besides concession, paid, balance and amount to be paid, it
 * carries the installment name and due date. It has setters for the amounts, fee type and
 * concession flag, so callers can adjust values after parsing. Nothing here recomputes balance
 * when paid or concession changes, so each setter stores exactly what it is given.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTypeWiseFeeDetailsModelClass {
    @SerializedName("Concession")
    @Expose
    private double concession;

    @SerializedName("IsConcessionApplicable")
    private boolean concessionApplicable;

    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;

    @SerializedName("DueDate")
    @Expose
    private String dueDate;

    @SerializedName("FeeType")
    @Expose
    private String feeType;

    /**
     * Read from the "AmountToBePaid" key; the amount field in FeeTypeWiseFeeDetailsModel comes
     * from "FeeTypeAmmount" instead.
     */
    @SerializedName("AmountToBePaid")
    @Expose
    private double amountToBePaid;

    @SerializedName("Paid")
    @Expose
    private double paid;

    @SerializedName("Balance")
    @Expose
    private double balance;

    public double getConcession() {
        return concession;
    }

    public void setConcession(double concession) {
        this.concession = concession;
    }

    public boolean isConcessionApplicable() {
        return concessionApplicable;
    }

    public void setConcessionApplicable(boolean concessionApplicable) {
        this.concessionApplicable = concessionApplicable;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public double getAmountToBePaid() {
        return amountToBePaid;
    }

    public void setAmountToBePaid(double amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
