/*
 * Gson-mapped due fee line for one fee type in one installment: amounts, dates, fine and
 * concession data, IDs that link it to the fee account, installment, plan fee type, student
 * installment and occurrence, and flags for payment type, tax, transport and partial payment. Most
 * amounts and IDs arrive as strings, while pType, feeTypeId, gstPercentage and
 * isAllowPartialPayment are numeric and read 0 when their keys are missing. Setters let callers
 * change entries after parsing. The fields discount, paymentTypeId and isTransportFee carry no
 * Gson annotations and are assigned through their setters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeDueDetailsModelClass {

    @SerializedName("FeeType")
    @Expose
    private String feeType;

    /**
     * Kept as text like the other amounts here, so arithmetic needs explicit parsing;
     * Double.parseDouble throws NumberFormatException on blank or non-numeric text and
     * NullPointerException on null.
     */
    @SerializedName("Balance")
    @Expose
    private String balance;

    @SerializedName("DueDate")
    @Expose
    private String dueDate;

    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;

    /**
     * Raw date text from "PostponedDate"; this class does no date parsing and never compares it
     * with dueDate.
     */
    @SerializedName("PostponedDate")
    @Expose
    private String postponedDate;

    @SerializedName("Paid")
    @Expose
    private String amountPaid;

    /**
     * Full amount for this fee type, read from the "FeeTypeAmmount" key exactly as that key is
     * spelled.
     */
    @SerializedName("FeeTypeAmmount")
    @Expose
    private String amountToBePaid;

    @SerializedName("FineAmount")
    @Expose
    private String fineAmount;

    /**
     * Fine status as raw text; this class does not relate it to fineAmount.
     */
    @SerializedName("FineStatus")
    @Expose
    private String fineStatus;

    @SerializedName("FeeAccountName")
    @Expose
    private String feeAccountName;

    /**
     * Has no Gson annotations; in this class it is written and read only through setDiscount and
     * getDiscount.
     */
    private String discount;

    @SerializedName("AssignFeeTypeID")
    @Expose
    private String assignFeeTypeId;

    @SerializedName("InstallmentID")
    @Expose
    private String installmentId;

    /**
     * The student installment ID, like the plan fee type and fee account IDs below, is kept as
     * text, not as a number.
     */
    @SerializedName("FeeInstallmentStudentID")
    @Expose
    private String feeInstallmentStudentID;

    private String paymentTypeId;

    @SerializedName("FeePlanFeeTypeID")
    @Expose
    private String feePlanFeeTypeID;

    @SerializedName("FeeAccountID")
    @Expose
    private String feeAccountId;

    /**
     * Occurrence ID as text, read from the "OccuranceID" key as that key is spelled.
     */
    @SerializedName("OccuranceID")
    @Expose
    private String occuranceID;

    /**
     * Numeric payment-type code from "PType"; as a primitive int it is 0 when the key is absent.
     */
    @SerializedName("PType")
    @Expose
    private int pType;

    /**
     * Parsed boolean behind isTransportFees(); it has no setter, so this class never changes the
     * value Gson gave it.
     */
    @SerializedName("IsTransportFee")
    @Expose
    private boolean isTransportFees;

    @SerializedName("TaxHeader")
    @Expose
    private String taxName;

    /**
     * Tax rate that goes with taxName; as a primitive double it is 0.0 when "GST_Percentage" is
     * missing.
     */
    @SerializedName("GST_Percentage")
    @Expose
    private double gstPercentage;

    @SerializedName("FeeTypeID")
    @Expose
    private int feeTypeId;

    @SerializedName("Concession")
    @Expose
    private String concession;

    /**
     * An int kept apart from the boolean isTransportFees; setIsTransportFee writes only this
     * field, so calling it leaves what isTransportFees() returns unchanged.
     */
    private int isTransportFee;

    public String getConcession() {
        return concession;
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    public int getFeeTypeId() {
        return feeTypeId;
    }

    public void setFeeTypeId(int feeTypeId) {
        this.feeTypeId = feeTypeId;
    }

    public double getGstPercentage() {
        return gstPercentage;
    }

    public void setGstPercentage(double gstPercentage) {
        this.gstPercentage = gstPercentage;
    }


    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getAmountToBePaid() {
        return amountToBePaid;
    }

    public void setAmountToBePaid(String amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }


    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.installmentName = installmentName;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }

    public void setFeeInstallmentStudentID(String feeInstallmentStudentID) {
        this.feeInstallmentStudentID = feeInstallmentStudentID;
    }

    public String getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(String feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(String fineAmount) {
        this.fineAmount = fineAmount;
    }

    public String getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public void setAssignFeeTypeId(String assignFeeTypeId) {
        this.assignFeeTypeId = assignFeeTypeId;
    }

    public String getInstallmentId() {
        return installmentId;
    }

    public void setInstallmentId(String installmentId) {
        this.installmentId = installmentId;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public void setFeePlanFeeTypeID(String feePlanFeeTypeID) {
        this.feePlanFeeTypeID = feePlanFeeTypeID;
    }

    public String getOccuranceID() {
        return occuranceID;
    }

    public void setOccuranceID(String occuranceID) {
        this.occuranceID = occuranceID;
    }

    public String getFineStatus() {
        return fineStatus;
    }

    public void setFineStatus(String fineStatus) {
        this.fineStatus = fineStatus;
    }

    public String getPostponedDate() {
        return postponedDate;
    }

    public void setPostponedDate(String postponedDate) {
        this.postponedDate = postponedDate;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }

    public void setFeeAccountName(String feeAccountName) {
        this.feeAccountName = feeAccountName;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public void setIsTransportFee(int isTransportFee) {
        this.isTransportFee = isTransportFee;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public boolean isTransportFees() {
        return isTransportFees;
    }

    /**
     * Declared after the accessors but mapped the same way: an int flag from
     * "IsAllowPartialPayment", 0 when the key is absent.
     */
    @SerializedName("IsAllowPartialPayment")
    @Expose
    private int isAllowPartialPayment;

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }
}
