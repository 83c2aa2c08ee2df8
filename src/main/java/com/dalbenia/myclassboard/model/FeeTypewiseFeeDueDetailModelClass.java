/*
 * Receives one fee-type due record from JSON through Gson, which fills the private fields by
 * reflection using the @SerializedName keys. The class offers only getters, so values stay as
 * parsed. The @Expose marks matter only when the Gson instance is built to exclude unannotated
 * fields, and every field here carries one.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTypewiseFeeDueDetailModelClass {

    @SerializedName("FeeType")
    @Expose
    private String feeType;
    /**
     * The Java name need not match the key, but the string "FeeTypeAmmount" must match the
     * server's JSON exactly, or this field is never filled.
     */
    @SerializedName("FeeTypeAmmount")
    @Expose
    private String feeTypeAmount;
    @SerializedName("Balance")
    @Expose
    private String balance;
    /**
     * Read as a JSON number into a double; if the key is missing the value stays 0.0.
     */
    @SerializedName("GST_Percentage")
    @Expose
    private double gstPercentage;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    /**
     * "Concession" lands in discount, and the next key "Paid" in amountPaid, so Java names and
     * JSON keys differ here.
     */
    @SerializedName("Concession")
    @Expose
    private String discount;
    @SerializedName("Paid")
    @Expose
    private String amountPaid;
    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;
    @SerializedName("FeeInstallmentStudentID")
    @Expose
    private String feeInstallmentStudentID;
    @SerializedName("FeeAccountID")
    @Expose
    private String feeAccountId;
    @SerializedName("FineAmount")
    @Expose
    private String fineAmount;

    /**
     * A boolean here, read through isTransportFee(), while FeeTypewiseFeeDueDetailModel keeps the
     * same flag as an int.
     */
    @SerializedName("IsTransportFee")
    @Expose
    private boolean isTransportFee;

    @SerializedName("IsAllowPartialPayment")
    @Expose
    private int isAllowPartialPayment;

    public double getGstPercentage() {
        return gstPercentage;
    }

    /**
     * Placing fields among the getters has no effect on Gson, which maps by key, not by position.
     */
    @SerializedName("AssignFeeTypeID")
    @Expose
    private String assignFeeTypeId;
    @SerializedName("InstallmentID")
    @Expose
    private String installmentId;
    @SerializedName("FeePlanFeeTypeID")
    @Expose
    private String feePlanFeeTypeID;
    @SerializedName("OccuranceID")
    @Expose
    private String occuranceID;
    @SerializedName("FineStatus")
    @Expose
    private String fineStatus;
    @SerializedName("PostponedDate")
    @Expose
    private String postponedDate;
    @SerializedName("FeeAccountName")
    @Expose
    private String feeAccountName;
    @SerializedName("PType")
    @Expose
    private int pType;

    public String getFeeType() {
        return feeType;
    }

    public String getFeeTypeAmount() {
        return feeTypeAmount;
    }

    public String getBalance() {
        return balance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }

    public String getFeeAccountId() {
        return feeAccountId;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public String getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public String getInstallmentId() {
        return installmentId;
    }

    public String getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public String getOccuranceID() {
        return occuranceID;
    }

    public String getFineStatus() {
        return fineStatus;
    }

    public String getPostponedDate() {
        return postponedDate;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }

    public int getpType() {
        return pType;
    }

    public boolean isTransportFee() {
        return isTransportFee;
    }

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }

    public int getFreezeBit() {
        return freezeBit;
    }

    /**
     * Gson matches keys case-sensitively, so this one must stay lowercase "freezebit" unlike the
     * capitalised keys above.
     */
    @SerializedName("freezebit")
    @Expose
    private int freezeBit;
}
