/*
 * Describes one store sub-category parsed by Gson: its ID and name, an item count, purchase and
 * payment-mode ints, and the items from the nested Itemsdt array as SchoolStoreItemsModel objects.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreItemsCatsModel {
    @SerializedName("SchoolStoreSubCategoryID")
    @Expose
    private int schoolStoreSubCategoryId;

    @SerializedName("SchoolStoreSubCategoryName")
    @Expose
    private String schoolStoreSubCategoryName;

    /**
     * ItemsCount is stored as sent and is not checked against the size of the items list.
     */
    @SerializedName("ItemsCount")
    @Expose
    private int itemsCount;

    @SerializedName("IsPurchased")
    @Expose
    private int isPurchased;

    @SerializedName("PaymentModeID")
    @Expose
    private int paymentModeId;

    /**
     * Null when Itemsdt is absent, so callers must check before iterating.
     */
    @SerializedName("Itemsdt")
    @Expose
    private ArrayList<SchoolStoreItemsModel> schoolStoreItems;

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public ArrayList<SchoolStoreItemsModel> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
