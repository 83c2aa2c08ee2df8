/*
 * Holds one ordered store item as Gson reads it from the server's JSON, with each field bound to a
 * capitalised key by @SerializedName and readable only through getters. Instances sit in the
 * Itemsdt list of SchoolStoreItemsVendorCatsModel. GetSchoolStoreOrderItemsByCat returns those
 * categories directly, and GetSchoolStoreOrderItems returns them nested under vendors.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreItemsVendorCatItemsModel {
    @SerializedName("ItemName")
    @Expose
    private String itemName;

    @SerializedName("SchoolStoreItemCategoryName")
    @Expose
    private String schoolStoreItemCategoryName;

    @SerializedName("ItemDescription")
    @Expose
    private String itemDescription;

    @SerializedName("Brand")
    @Expose
    private String brand;

    @SerializedName("Colour")
    @Expose
    private String colour;

    @SerializedName("Size")
    @Expose
    private String size;

    @SerializedName("ImagePath")
    @Expose
    private String imagePath;

    /**
     * When a key is missing from the JSON, the primitive fields from here down stay at 0.0, 0 or
     * false rather than null, so a caller cannot tell an absent value from a real zero.
     */
    @SerializedName("SalePrice")
    @Expose
    private double salePrice;

    @SerializedName("SaleQuantity")
    @Expose
    private int saleQuantity;

    @SerializedName("IsGenderSpecific")
    @Expose
    private int isGenderSpecific;

    /**
     * Read from the JSON key IsLanguage but exposed as isLanguage(), so the Java name and the wire
     * name differ.
     */
    @SerializedName("IsLanguage")
    @Expose
    private boolean language;

    public String getItemName() {
        return itemName;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getBrand() {
        return brand;
    }

    public String getColour() {
        return colour;
    }

    public String getSize() {
        return size;
    }

    public String getImagePath() {
        return imagePath;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public int getIsGenderSpecific() {
        return isGenderSpecific;
    }

    public boolean isLanguage() {
        return language;
    }
}
