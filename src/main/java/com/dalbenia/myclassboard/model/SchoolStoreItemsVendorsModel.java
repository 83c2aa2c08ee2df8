/*
 * Top level of the order breakdown that GetSchoolStoreOrderItems returns: one vendor's sale,
 * payment and fee account ids with a total amount, and the vendor's categories under the JSON key
 * Categorydt. To reach an item, go from the vendor to getSchoolStoreItemVendorCats(), then to
 * getSchoolStoreVendorCatItems(). Only Gson reflection sets the fields, since the class has no
 * setters or constructor.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreItemsVendorsModel {
    @SerializedName("VendorID")
    @Expose
    private int vendorId;

    @SerializedName("VendorName")
    @Expose
    private String vendorName;

    @SerializedName("SchoolStoreSaleID")
    @Expose
    private int schoolStoreSaleId;

    @SerializedName("SchoolStorePaymentID")
    @Expose
    private int schoolStorePaymentId;

    /**
     * Read as a double from the JSON number, so an amount with a fractional part may not be stored
     * exactly in binary.
     */
    @SerializedName("TotalSaleAmount")
    @Expose
    private double totalSaleAmount;

    @SerializedName("FeeAccountID")
    @Expose
    private int feeAccountId;

    @SerializedName("PaymentModeID")
    @Expose
    private int paymentModeId;

    @SerializedName("Categorydt")
    @Expose
    private ArrayList<SchoolStoreItemsVendorCatsModel> schoolStoreItemVendorCats;

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }

    public int getSchoolStorePaymentId() {
        return schoolStorePaymentId;
    }

    public double getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public ArrayList<SchoolStoreItemsVendorCatsModel> getSchoolStoreItemVendorCats() {
        return schoolStoreItemVendorCats;
    }
}
