/*
 * Gson-mapped payment transaction status: creation date, an ID from "OPTransactionID", an amount
 * and status text. The amount is a boxed Double, so getAmount returns null when "Amount" is
 * missing, and auto-unboxing that result throws NullPointerException.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTransactionStatusModelClass {

    @SerializedName("CreatedDate")
    @Expose
    String createdDate;

    @SerializedName("OPTransactionID")
    @Expose
    String opTransactionId;

    @SerializedName("Amount")
    @Expose
    Double amount;

    @SerializedName("TransactionStatus")
    @Expose
    String transactionStatus;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getOpTransactionId() {
        return opTransactionId;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }
}
