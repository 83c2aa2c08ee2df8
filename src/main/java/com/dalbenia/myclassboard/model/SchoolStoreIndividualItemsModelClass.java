/*
 * Holds the working state of a single store item. It covers fixed item and category data, the
 * chosen size, colour and quantity, prices and tax, a total and GST, and references to the Android
 * views that show the item. Callers copy item data in through setters, record choices through the
 * selected* setters, and attach views through the m* setters, so later code can reach the same row
 * from the item. The class is Serializable, but every view field is transient. A serialized copy
 * therefore keeps the data and choices, while all of its view references come back null.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStoreIndividualItemsModelClass implements Serializable {
    /**
     * Item data copied in from outside. Several of these fields have setters only, so this class
     * stores them but never hands them back.
     */
    private String itemName;
    private int feeAccountId;
    private int schoolStoreId;
    private int schoolStoreSizeTypeId;
    /**
     * Boolean flags here, while isKit below stays a raw int exactly as the caller gives it.
     */
    private boolean genderSpecific;
    private int itemDeliverySourceId;
    private int isKit;
    private int schoolStoreItemGroupId;
    private int assignedItemQuantity;
    private int assignedLevel;
    private boolean language;
    private int schoolStoreItemCategoryId;
    private String schoolStoreItemCategoryName;
    /**
     * Colour options for the item. Serializing this object also writes the whole list and each
     * colour entry in it.
     */
    private ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours;
    /**
     * Selection state: the chosen size and colour strings, the item ID matching that choice, and
     * the quantity. They stay null or 0 until set.
     */
    private String selectedSize;
    private String selectedColour;
    private int selectedItemId;
    private int selectedItemQuantity;
    /**
     * Price, MRP and tax figures of the chosen size, stored as given. No arithmetic on them
     * happens in this class.
     */
    private double selectedSizePrice;
    private double selectedSizeMrp;
    private double selectedSizeTaxValue;
    /**
     * The tax type stays a raw int and the tax name a string, kept beside the tax value exactly as
     * set.
     */
    private int selectedSizeTaxType;
    private String selectedSizeTaxName;
    private String selectedSizeImagePath;
    /**
     * Total and GST are set-only results computed outside this class. They are still part of the
     * serialized state even though nothing here reads them.
     */
    private double total;
    private double gst;
    /**
     * View references for the item's row. Marking them transient keeps them out of Java
     * serialization, so they are null in any deserialized copy and in a freshly constructed
     * object.
     */
    private transient TextView mAddToCart;
    private transient RelativeLayout mQuantityRL;
    private transient TextView mGST;
    private transient TextView mPrice;
    private transient TextView mMRP;
    private transient TextView mQuantity;
    private transient TextView mTotal;
    private transient TextView mSize;
    private transient TextView mColour;
    /**
     * Size and colour containers, kept beside the matching text views so callers can reach both a
     * label and its enclosing layout from the item.
     */
    private transient RelativeLayout mSizeRL;
    private transient RelativeLayout mColourRL;
    private transient TextView mBrandName;
    /**
     * Item image view. It is also transient and so is null after deserialization.
     */
    private transient ImageView mImage;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public void setSchoolStoreId(int schoolStoreId) {
        this.schoolStoreId = schoolStoreId;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public void setSchoolStoreSizeTypeId(int schoolStoreSizeTypeId) {
        this.schoolStoreSizeTypeId = schoolStoreSizeTypeId;
    }

    public void setGenderSpecific(boolean genderSpecific) {
        this.genderSpecific = genderSpecific;
    }

    public void setItemDeliverySourceId(int itemDeliverySourceId) {
        this.itemDeliverySourceId = itemDeliverySourceId;
    }

    public void setIsKit(int isKit) {
        this.isKit = isKit;
    }

    public void setSchoolStoreItemGroupId(int schoolStoreItemGroupId) {
        this.schoolStoreItemGroupId = schoolStoreItemGroupId;
    }

    /**
     * Assigned quantity as given by the caller. It is separate from selectedItemQuantity, which
     * the selection setters change.
     */
    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public void setAssignedItemQuantity(int assignedItemQuantity) {
        this.assignedItemQuantity = assignedItemQuantity;
    }

    public void setAssignedLevel(int assignedLevel) {
        this.assignedLevel = assignedLevel;
    }

    public void setLanguage(boolean language) {
        this.language = language;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public void setSchoolStoreItemCategoryId(int schoolStoreItemCategoryId) {
        this.schoolStoreItemCategoryId = schoolStoreItemCategoryId;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public void setSchoolStoreItemCategoryName(String schoolStoreItemCategoryName) {
        this.schoolStoreItemCategoryName = schoolStoreItemCategoryName;
    }

    public ArrayList<SchoolStoreIndividualItemColoursModelClass> getSchoolStoreItemColours() {
        return schoolStoreItemColours;
    }

    /**
     * Stores the list reference as passed, so later changes to that list are visible through this
     * object.
     */
    public void setSchoolStoreItemColours(ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours) {
        this.schoolStoreItemColours = schoolStoreItemColours;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public String getSelectedColour() {
        return selectedColour;
    }

    public void setSelectedColour(String selectedColour) {
        this.selectedColour = selectedColour;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public int getSelectedItemQuantity() {
        return selectedItemQuantity;
    }

    /**
     * Accepts any int, including 0 or negatives, because no bound is enforced here.
     */
    public void setSelectedItemQuantity(int selectedItemQuantity) {
        this.selectedItemQuantity = selectedItemQuantity;
    }

    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public void setSelectedSizePrice(double selectedSizePrice) {
        this.selectedSizePrice = selectedSizePrice;
    }

    public double getSelectedSizeMrp() {
        return selectedSizeMrp;
    }

    public void setSelectedSizeMrp(double selectedSizeMrp) {
        this.selectedSizeMrp = selectedSizeMrp;
    }

    public double getSelectedSizeTaxValue() {
        return selectedSizeTaxValue;
    }

    public void setSelectedSizeTaxValue(double selectedSizeTaxValue) {
        this.selectedSizeTaxValue = selectedSizeTaxValue;
    }

    public int getSelectedSizeTaxType() {
        return selectedSizeTaxType;
    }

    public void setSelectedSizeTaxType(int selectedSizeTaxType) {
        this.selectedSizeTaxType = selectedSizeTaxType;
    }

    public String getSelectedSizeTaxName() {
        return selectedSizeTaxName;
    }

    public void setSelectedSizeTaxName(String selectedSizeTaxName) {
        this.selectedSizeTaxName = selectedSizeTaxName;
    }

    public String getSelectedSizeImagePath() {
        return selectedSizeImagePath;
    }

    public void setSelectedSizeImagePath(String selectedSizeImagePath) {
        this.selectedSizeImagePath = selectedSizeImagePath;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public TextView getmAddToCart() {
        return mAddToCart;
    }

    /**
     * Attaches a view to this item. The reference is lost on serialization and must be set again
     * on any copy.
     */
    public void setmAddToCart(TextView mAddToCart) {
        this.mAddToCart = mAddToCart;
    }

    public RelativeLayout getmQuantityRL() {
        return mQuantityRL;
    }

    public void setmQuantityRL(RelativeLayout mQuantityRL) {
        this.mQuantityRL = mQuantityRL;
    }

    public TextView getmGST() {
        return mGST;
    }

    public void setmGST(TextView mGST) {
        this.mGST = mGST;
    }

    public TextView getmPrice() {
        return mPrice;
    }

    public void setmPrice(TextView mPrice) {
        this.mPrice = mPrice;
    }

    public TextView getmMRP() {
        return mMRP;
    }

    public void setmMRP(TextView mMRP) {
        this.mMRP = mMRP;
    }

    public TextView getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(TextView mQuantity) {
        this.mQuantity = mQuantity;
    }

    public TextView getmTotal() {
        return mTotal;
    }

    public void setmTotal(TextView mTotal) {
        this.mTotal = mTotal;
    }

    public TextView getmSize() {
        return mSize;
    }

    public void setmSize(TextView mSize) {
        this.mSize = mSize;
    }

    public TextView getmColour() {
        return mColour;
    }

    public void setmColour(TextView mColour) {
        this.mColour = mColour;
    }

    public RelativeLayout getmSizeRL() {
        return mSizeRL;
    }

    public void setmSizeRL(RelativeLayout mSizeRL) {
        this.mSizeRL = mSizeRL;
    }

    public RelativeLayout getmColourRL() {
        return mColourRL;
    }

    public void setmColourRL(RelativeLayout mColourRL) {
        this.mColourRL = mColourRL;
    }

    public TextView getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(TextView mBrandName) {
        this.mBrandName = mBrandName;
    }

    /**
     * Returns null until setmImage is called on this instance, including on any deserialized copy.
     */
    public ImageView getmImage() {
        return mImage;
    }

    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
    }
}
