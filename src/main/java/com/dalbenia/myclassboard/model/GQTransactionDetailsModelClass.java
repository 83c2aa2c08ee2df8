/*
 * Gson model for an online payment transaction's id, transaction id and status.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GQTransactionDetailsModelClass {
    @SerializedName("OnlinePaymentID")
    @Expose
    private int onlinePaymentID ;
    /**
     * These two fields are public as well as having getters; the payment id has no getter and
     * stays internal.
     */
    @SerializedName("OPTransactionID")
    @Expose
    public String oPTransactionID ;
    @SerializedName("TransactionStatus")
    @Expose
    public String transactionStatus;


    public String getoPTransactionID() {
        return oPTransactionID;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }
}
