/*
 * Holds one fee-type row of a student's dues as plain mutable state, filled through setters rather
 * than by Gson, since no field here carries a JSON annotation. Alongside the fee figures it keeps
 * a selected flag and an ImageView reference, so one object carries both the numbers for a row and
 * that row's on-screen choice state. Amounts stay as strings, while the GST rate is a double and
 * the flags are ints.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;

public class FeeTypewiseFeeDueDetailModel {

    /**
     * Money fields such as balance, amountToBePaid, discount, amountPaid and fineAmount are
     * Strings, so any total needs parsing first: "1500" + "200" gives "1500200", not 1700.
     */
    private String feeType;
    private String dueDate;
    private String paymentTypeId;
    private String balance;
    /**
     * Unlike the string amounts, the GST rate is a double and stays 0.0 until setGstPercentage is
     * called.
     */
    private double gstPercentage;
    private String amountToBePaid;
    private String discount;
    private String amountPaid;
    private String installmentName;
    private String feeAccountId;
    private String fineAmount;
    /**
     * Kept as an int here, whereas FeeTypewiseFeeDueDetailModelClass reads the same JSON key into
     * a boolean, so copying between the two needs an explicit conversion.
     */
    private int isTransportFee;

    private String assignFeeTypeId;
    private String installmentId;
    private String feePlanFeeTypeID;
    private String occuranceID;
    private String fineStatus;
    private String postponedDate;
    private String feeAccountName;
    private int pType;

    /**
     * An int like the field of the same name in FeeTypewiseFeeDueDetailModelClass, so it copies
     * across directly; it defaults to 0.
     */
    private int isAllowPartialPayment;

    public double getGstPercentage() {
        return gstPercentage;
    }

    public void setGstPercentage(double gstPercentage) {
        this.gstPercentage = gstPercentage;
    }

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }

    public void setIsAllowPartialPayment(int isAllowPartialPayment) {
        this.isAllowPartialPayment = isAllowPartialPayment;
    }

    /**
     * Returns the view stored by setCheckboxImg, or null if none was set; holding it here keeps
     * that view reachable for as long as this model is.
     */
    public ImageView getCheckboxImg() {
        return checkboxImg;
    }

    public void setCheckboxImg(ImageView checkboxImg) {
        this.checkboxImg = checkboxImg;
    }

    /**
     * Java lets a field follow the methods that use it, so where this declaration sits has no
     * effect.
     */
    private ImageView checkboxImg;

    public void setIsTransportFee(int isTransportFee){
        this.isTransportFee = isTransportFee;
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

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setAmountToBePaid(String amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    private String feeInstallmentStudentID;

    /**
     * Starts false, and only setSelected changes it within this class.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public void setOccuranceID(String occuranceID) {
        this.occuranceID = occuranceID;
    }

    public void setFineStatus(String fineStatus) {
        this.fineStatus = fineStatus;
    }

    public void setPostponedDate(String postponedDate) {
        this.postponedDate = postponedDate;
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

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    /**
     * FeeTypewiseFeeDueDetailModelClass has no field of this name, so this value comes from
     * whatever the caller passes to setDueAmount rather than straight from one JSON key.
     */
    private String dueAmount;

    public int getFreezeBit() {
        return freezeBit;
    }

    public void setFreezeBit(int freezeBit) {
        this.freezeBit = freezeBit;
    }

    /**
     * Defaults to 0 until set; the Gson class reads its counterpart from the lowercase "freezebit"
     * key.
     */
    private int freezeBit;
}
