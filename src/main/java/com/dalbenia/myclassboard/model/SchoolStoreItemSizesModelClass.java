/*
 * Describes one size variant of a store item as parsed by Gson: size label, brand, vendor, colour,
 * item ID, price, MRP, description and raw int flags. It is Serializable so it can travel inside
 * the Serializable item models that hold lists of it.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolStoreItemSizesModelClass implements Serializable {
    @SerializedName("Size")
    @Expose
    private String size;

    /**
     * Read from the ItemBrandName key.
     */
    @SerializedName("ItemBrandName")
    @Expose
    private String brandName;

    @SerializedName("VendorName")
    @Expose
    private String vendorName;

    @SerializedName("Colour")
    @Expose
    private String colour;

    @SerializedName("SchoolStoreItemID")
    @Expose
    private int schoolStoreItemId;

    /**
     * Raw int flags from JSON. A missing key reads as 0.
     */
    @SerializedName("IsKitPrice")
    @Expose
    private int isKitPrice;

    @SerializedName("ItemPrice")
    @Expose
    private double itemPrice;

    @SerializedName("MRP")
    @Expose
    private double mrp;

    @SerializedName("ItemDescription")
    @Expose
    private String itemDescription;

    @SerializedName("IsAssigned")
    @Expose
    private int isAssigned;

    /**
     * Not annotated, so Gson fills it only if the JSON has a key literally named kit. Otherwise it
     * stays false until setKit is called.
     */
    private boolean kit;

    /**
     * The size label is the text form.
     */
    @Override
    public String toString() {
        return size;
    }

    public String getSize() {
        return size;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getColour() {
        return colour;
    }

    public int getSchoolStoreItemId() {
        return schoolStoreItemId;
    }

    public int getIsKitPrice() {
        return isKitPrice;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getMrp() {
        return mrp;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public int getIsAssigned() {
        return isAssigned;
    }

    public void setKit(boolean kit) {
        this.kit = kit;
    }
}
