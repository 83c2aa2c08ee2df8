/*
 * Holds one store item parsed by Gson. It carries the item's name, its store, group, fee account,
 * delivery source and size type ids, its kit flag, assigned level and quantity, and two boolean
 * flags. Its colour options sit under "Colourdt", and each colour holds its own sizes. The getters
 * return stored values with no conversion, and every missing key leaves 0, false or null.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreIndividualItemsModel {

    @SerializedName("ItemName")
    @Expose
    private String itemName;

    /**
     * The key keeps the spelling "AssignedLeval" because it must match the server's JSON name
     * exactly.
     */
    @SerializedName("AssignedLeval")
    @Expose
    private int assignedLevel;

    @SerializedName("SchoolStoreID")
    @Expose
    private int schoolStoreId;

    /**
     * IsKit is an int while IsGenderSpecific and IsLanguage are booleans, so the JSON must supply
     * a number for the first and true or false for the others.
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

    @SerializedName("AssignedItemQuantity")
    @Expose
    private int assignedItemQuantity;

    @SerializedName("ItemDeliverySourceID")
    @Expose
    private int itemDeliverySourceId;

    /**
     * The boolean getters are named isGenderSpecific and isLanguage, matching the field names
     * rather than a get prefix.
     */
    @SerializedName("IsGenderSpecific")
    @Expose
    private boolean isGenderSpecific;

    @SerializedName("IsLanguage")
    @Expose
    private boolean isLanguage;

    @SerializedName("SchoolStoreSizeTypeID")
    @Expose
    private int schoolStoreSizeTypeId;

    /**
     * Colour list bound to "Colourdt". It is null when the key is absent, and the getter hands
     * back this same list.
     */
    @SerializedName("Colourdt")
    @Expose
    private ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours;

    public String getItemName() {
        return itemName;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public boolean isGenderSpecific() {
        return isGenderSpecific;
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

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public boolean isLanguage() {
        return isLanguage;
    }

    public ArrayList<SchoolStoreIndividualItemColoursModelClass> getSchoolStoreItemColours() {
        return schoolStoreItemColours;
    }


}
