/*
 * Describes one store kit decoded by Gson: its name, description, price, item counts, purchase
 * state, payment mode, and transaction and sale details. Several Java names differ from their
 * keys, for example kitId from SchoolStoreItemGroupID and kitAmount from otherKitAmount, so the
 * annotation decides the mapping.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KitWiseModelClass {
    @Expose
    @SerializedName("otherKitAmount")
    private double kitAmount;

    @Expose
    @SerializedName("PaymentModeID")
    private int paymentModeId;

    @Expose
    @SerializedName("SchoolStoreItemGroupID")
    private int kitId;

    @Expose
    @SerializedName("kitwiseItemQuantity")
    private int itemQuantity;

    /**
     * The transaction ID, sale date, sale ID and kit description are decoded but have no getters
     * in this class.
     */
    @Expose
    @SerializedName("MCBTransactionID")
    private String transactionId;

    @Expose
    @SerializedName("SaleDate")
    private String date;

    @Expose
    @SerializedName("ItemGroupName")
    private String kitName;

    /**
     * Purchase state arrives as an int rather than a boolean, and is 0 when the key is absent.
     */
    @Expose
    @SerializedName("IsPurchased")
    private int isPurchased;

    @Expose
    @SerializedName("SchoolStoreSaleID")
    private int schoolStoreSaleId;

    @Expose
    @SerializedName("AssignedLeval")
    private int assignedLevel;

    @Expose
    @SerializedName("KitDescription")
    private String kitDesc;

    @Expose
    @SerializedName("totalItems")
    private int totalItems;

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public int getKitId() {
        return kitId;
    }

    public String getKitName() {
        return kitName;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public double getKitAmount() {
        return kitAmount;
    }
}
