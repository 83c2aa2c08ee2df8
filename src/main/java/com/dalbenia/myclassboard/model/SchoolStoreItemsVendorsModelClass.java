/*
 * Mutable counterpart of SchoolStoreItemsVendorsModel with no Gson annotations, filled through
 * setters and nesting lists of SchoolStoreItemsVendorCatsModelClass. The ids and the total start
 * at 0, and the vendor name and category list start at null, until a setter runs.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class SchoolStoreItemsVendorsModelClass {
    private int vendorId;
    private String vendorName;
    private int schoolStoreSaleId;
    private int schoolStorePaymentId;
    /**
     * A double, as in the Gson model, so copying the total across keeps the same value without any
     * rounding step.
     */
    private double totalSaleAmount;
    private int feeAccountId;
    private int paymentModeId;
    /**
     * The setter stores the given list object itself, so the caller and this instance share it.
     * Because the field starts null, iterating it before the setter runs throws a
     * NullPointerException.
     */
    private ArrayList<SchoolStoreItemsVendorCatsModelClass> schoolStoreItemVendorCats;

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }

    public void setSchoolStoreSaleId(int schoolStoreSaleId) {
        this.schoolStoreSaleId = schoolStoreSaleId;
    }

    public int getSchoolStorePaymentId() {
        return schoolStorePaymentId;
    }

    public void setSchoolStorePaymentId(int schoolStorePaymentId) {
        this.schoolStorePaymentId = schoolStorePaymentId;
    }

    public double getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public void setTotalSaleAmount(double totalSaleAmount) {
        this.totalSaleAmount = totalSaleAmount;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public void setPaymentModeId(int paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public ArrayList<SchoolStoreItemsVendorCatsModelClass> getSchoolStoreItemVendorCats() {
        return schoolStoreItemVendorCats;
    }

    public void setSchoolStoreItemVendorCats(ArrayList<SchoolStoreItemsVendorCatsModelClass> schoolStoreItemVendorCats) {
        this.schoolStoreItemVendorCats = schoolStoreItemVendorCats;
    }
}
