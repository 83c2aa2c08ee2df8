/*
 * Gson-mapped record of one fee payment: receipt number, amount and date paid, payment mode name
 * and ID, and line items parsed as FeeChequeModelClass. It also holds bank, cheque, swipe and
 * net-banking fields plus transaction and branch identifiers, each left null when its key is
 * absent. Every field is read-only and exposed through a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeTransactionDetailsModelClass {

    @SerializedName("ReceiptNo")
    @Expose
    private String receiptNo;

    @SerializedName("PType")
    @Expose
    private int pType;

    /**
     * Line items of this payment; the list is null, not empty, when "TransactionDetailsData" is
     * missing.
     */
    @SerializedName("TransactionDetailsData")
    @Expose
    private ArrayList<FeeChequeModelClass> chequeModelClasses;

    /**
     * Read from the "PaidAmmount" key and kept as text, unlike paymentModeID, which is an int.
     */
    @SerializedName("PaidAmmount")
    @Expose
    private String paidAmount;

    @SerializedName("PaidDate")
    @Expose
    private String paidDate;

    @SerializedName("PaymentMode")
    @Expose
    private String paymentMode;

    /**
     * A primitive int, so it is 0 when "PaymentModeID" is absent.
     */
    @SerializedName("PaymentModeID")
    @Expose
    private int paymentModeID;

    @SerializedName("BankName")
    @Expose
    private String BankName;

    /**
     * Filled from the "ChequeNo" key and returned by getDdNo.
     */
    @SerializedName("ChequeNo")
    @Expose
    private String ddNo;

    /**
     * Read from the plain "Date" key and returned by getChequeDate.
     */
    @SerializedName("Date")
    @Expose
    private String chequeDate;

    @SerializedName("SWBankName")
    @Expose
    private String SWBankName;

    @SerializedName("MID")
    @Expose
    private String MID;

    /**
     * Read from the "TID" key and returned by getaCode.
     */
    @SerializedName("TID")
    @Expose
    private String aCode;

    @SerializedName("SWDate")
    @Expose
    private String SWDate;

    @SerializedName("NetDate")
    @Expose
    private String NetDate;

    @SerializedName("NetRemarks")
    @Expose
    private String NetRemarks;

    /**
     * Kept apart from mcbTransactionID below; each comes from its own key and has its own getter.
     */
    @SerializedName("TransactionID")
    @Expose
    private String TransactionID;

    @SerializedName("MCBTransactionID")
    @Expose
    private String mcbTransactionID;

    @SerializedName("BranchGUID")
    @Expose
    private String branchGuid;

    public String getMcbTransactionID() {
        return mcbTransactionID;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public int getPaymentModeID() {
        return paymentModeID;
    }

    public String getBankName() {
        return BankName;
    }

    public String getDdNo() {
        return ddNo;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getSWBankName() {
        return SWBankName;
    }

    public String getMID() {
        return MID;
    }

    public String getaCode() {
        return aCode;
    }

    public String getSWDate() {
        return SWDate;
    }

    public String getNetDate() {
        return NetDate;
    }

    public String getNetRemarks() {
        return NetRemarks;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getBranchGuid() {
        return branchGuid;
    }

    public ArrayList<FeeChequeModelClass> getChequeModelClasses() {
        return chequeModelClasses;
    }
}
