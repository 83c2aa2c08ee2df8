/*
 * Holds one cart line as sent by the server. It identifies the item through its store, group,
 * category, fee account and delivery source ids, and records the chosen colour, size and quantity.
 * It also carries tax data, price, MRP and an image path. It is read-only: Gson fills the fields,
 * and getters return them without any calculation. A missing key gives 0 for the int and double
 * fields and null for the strings.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreCartItemsModel {


    @SerializedName("ItemName")
    @Expose
    private String itemName;

    @SerializedName("SchoolStoreItemCategoryID")
    @Expose
    private int schoolStoreItemCategoryId;

    @SerializedName("SchoolStoreItemCategoryName")
    @Expose
    private String schoolStoreItemCategoryName;

    /**
     * CartId identifies this line in the cart, separately from the ItemId below.
     */
    @SerializedName("CartId")
    @Expose
    private int cartId;

    /**
     * The fields prefixed "selected" map to plain keys: ItemId, Quantity, Colour, Size, Price and
     * MRP.
     */
    @SerializedName("ItemId")
    @Expose
    private int selectedItemId;

    @SerializedName("Quantity")
    @Expose
    private int selectedItemQuantity;

    /**
     * IsKit arrives as a number, not a boolean, so callers test it numerically.
     */
    @SerializedName("IsKit")
    @Expose
    private int isKit;

    @SerializedName("FeeAccountID")
    @Expose
    private int feeAccountId;

    @SerializedName("SchoolStoreID")
    @Expose
    private int schoolStoreId;

    @SerializedName("SchoolStoreItemGroupID")
    @Expose
    private int schoolStoreItemGroupId;

    @SerializedName("ItemDeliverySourceID")
    @Expose
    private int itemDeliverySourceId;

    @SerializedName("Colour")
    @Expose
    private String selectedColour;

    @SerializedName("Size")
    @Expose
    private String selectedSize;

    /**
     * "AssignedLeval" must stay spelled exactly as the server sends it. Correcting the key string
     * to match the field name would stop this value from binding.
     */
    @SerializedName("AssignedLeval")
    @Expose
    private int assignedLevel;

    @SerializedName("SchoolStoreSizeTypeID")
    @Expose
    private int schoolStoreSizeTypeId;

    /**
     * The tax label comes from "TaxHeader". getTaxName returns that text.
     */
    @SerializedName("TaxHeader")
    @Expose
    private String taxName;

    /**
     * The tax value and its type code are stored raw. Nothing in this class applies them to the
     * price.
     */
    @SerializedName("TaxValue")
    @Expose
    private double taxValue;

    @SerializedName("TaxType")
    @Expose
    private int taxType;

    @SerializedName("ImagePath")
    @Expose
    private String imagePath;

    /**
     * Price and MRP are doubles with no rounding, so any display or total must do its own
     * formatting.
     */
    @SerializedName("Price")
    @Expose
    private double selectedSizePrice;

    @SerializedName("MRP")
    @Expose
    private double selectedMrp;


    /**
     * The getters return stored values only. None of them is derived or validated.
     */
    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public int getItemDeliverySourceId() {
        return itemDeliverySourceId;
    }

    public int getIsKit() {
        return isKit;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public int getTaxType() {
        return taxType;
    }

    public String getTaxName() {
        return taxName;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public int getSelectedItemQuantity() {
        return selectedItemQuantity;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public String getSelectedColour() {
        return selectedColour;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public double getSelectedMrp() {
        return selectedMrp;
    }

    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public int getCartId() {
        return cartId;
    }
}
