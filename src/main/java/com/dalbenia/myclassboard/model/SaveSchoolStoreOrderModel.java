/*
 * Holds the server's reply to saving a school store order: a status code, the new sale and payment
 * ids, a transaction id, a message and a date. The int fields read 0 when their key is absent, so
 * 0 is indistinguishable from a missing id.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveSchoolStoreOrderModel {

    /**
     * The "status" and "message" keys are lowercase while the others are capitalised. Gson
     * matching is case-sensitive, so each string must match the server exactly.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("SchoolStoreSaleId")
    @Expose
    private int schoolStoreSaleId;
    @SerializedName("SchoolStorePaymentID")
    @Expose
    private int schoolStorePaymentId;
    /**
     * The transaction id is text, not a number, and is null when absent.
     */
    @SerializedName("MCBTransactionID")
    @Expose
    private String mcbTransactionId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("Date")
    @Expose
    private String date;

    public int getStatus() {
        return status;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }

    public int getSchoolStorePaymentId() {
        return schoolStorePaymentId;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getMcbTransactionId() {
        return mcbTransactionId;
    }
}
