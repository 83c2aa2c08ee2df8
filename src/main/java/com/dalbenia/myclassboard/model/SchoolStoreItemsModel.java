/*
 * Keeps one store item as received from JSON: item and category IDs, the assigned quantity and
 * price, int feature flags, an image path, tax details, two boolean flags and the nested list of
 * size variants. All fields are read-only after parsing. Its fields have the same names, types and
 * order as the first group of fields in SchoolStoreItemsModelClass.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreItemsModel {
    @SerializedName("ItemName")
    @Expose
    private String itemName;

    /**
     * Filled from the AssignedLeval key. The JSON name must match exactly for Gson to set this
     * field, or it stays 0.
     */
    @SerializedName("AssignedLeval")
    @Expose
    private int assignedLevel;

    @SerializedName("SchoolStoreID")
    @Expose
    private int schoolStoreId;

    /**
     * IsKit and the other integer Is* keys are kept as raw ints. Only IsGenderSpecific and
     * IsLanguage are parsed as booleans.
     */
    @SerializedName("IsKit")
    @Expose
    private int isKit;

    @SerializedName("FeeAccountID")
    @Expose
    private int feeAccountId;

    @SerializedName("SchoolStoreItemGroupID")
    @Expose
    private int schoolStoreItemGroupId;

    @SerializedName("SchoolStoreItemCategoryID")
    @Expose
    private int schoolStoreItemCategoryId;

    @SerializedName("SchoolStoreItemCategoryName")
    @Expose
    private String schoolStoreItemCategoryName;

    @SerializedName("SchoolStoreSizeTypeID")
    @Expose
    private int schoolStoreSizeTypeId;

    @SerializedName("ItemDeliverySourceID")
    @Expose
    private int itemDeliverySourceId;

    @SerializedName("AssignedItemQuantity")
    @Expose
    private int assignedItemQuantity;

    /**
     * Stored as a double, so fractional amounts are kept as sent.
     */
    @SerializedName("AssignedItemPrice")
    @Expose
    private double assignedItemPrice;

    @SerializedName("IsEnableQtyModification")
    @Expose
    private int isEnableQtyModification;

    @SerializedName("IsEnableItemSelection")
    @Expose
    private int isEnableItemSelection;

    @SerializedName("IsDuringAcademicYear")
    @Expose
    private int isDuringAcademicYear;

    /**
     * Image path kept as a string, and it is not resolved or validated here.
     */
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;

    @SerializedName("TaxValue")
    @Expose
    private double taxValue;

    @SerializedName("TaxType")
    @Expose
    private int taxType;

    /**
     * The tax label comes from the TaxHeader key but is exposed as taxName.
     */
    @SerializedName("TaxHeader")
    @Expose
    private String taxName;

    /**
     * Declared boolean, unlike the other Is* flags, so the JSON must carry a boolean-compatible
     * value here.
     */
    @SerializedName("IsGenderSpecific")
    @Expose
    private boolean genderSpecific;

    @SerializedName("IsLanguage")
    @Expose
    private boolean language;

    /**
     * Size variants from the nested Sizedt array, each a SchoolStoreItemSizesModelClass. The list
     * is null when the key is absent.
     */
    @SerializedName("Sizedt")
    @Expose
    private ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizes;

    public String getItemName() {
        return itemName;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public int getIsKit() {
        return isKit;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public int getItemDeliverySourceId() {
        return itemDeliverySourceId;
    }

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public double getAssignedItemPrice() {
        return assignedItemPrice;
    }

    public int getIsEnableQtyModification() {
        return isEnableQtyModification;
    }

    public int getIsEnableItemSelection() {
        return isEnableItemSelection;
    }

    public int getIsDuringAcademicYear() {
        return isDuringAcademicYear;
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

    public boolean isGenderSpecific() {
        return genderSpecific;
    }

    public boolean isLanguage() {
        return language;
    }

    /**
     * Returns the parsed list itself, so changes made through it alter this model.
     */
    public ArrayList<SchoolStoreItemSizesModelClass> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }
}
