/*
 * Holds a mutable store item with the same item data as SchoolStoreItemsModel plus selection state
 * and references to the views that display it. The selection state covers a cart ID, the chosen
 * size, brand, vendor, colour and description, a quantity, prices, a total and GST. Callers fill
 * it through setters and bind views through the m* setters. It can cross Parcel boundaries:
 * writeToParcel hands the whole object to Java serialization and CREATOR reads it back. A received
 * instance is therefore a separate copy with the same data and selections, but every view field in
 * it is null.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStoreItemsModelClass implements Parcelable, Serializable {
    /**
     * Item data mirroring SchoolStoreItemsModel field for field, changed only through setters
     * here. assignedLevel, isKit, itemDeliverySourceId and language have setters but no getters.
     */
    private String itemName;
    private int assignedLevel;
    private int schoolStoreId;
    private int isKit;
    private int feeAccountId;
    private int schoolStoreItemGroupId;
    private int schoolStoreItemCategoryId;
    private String schoolStoreItemCategoryName;
    private int schoolStoreSizeTypeId;
    private int itemDeliverySourceId;
    private int assignedItemQuantity;
    private double assignedItemPrice;
    private int isEnableQtyModification;
    private int isEnableItemSelection;
    private int isDuringAcademicYear;
    private String imagePath;
    private double taxValue;
    private int taxType;
    private String taxName;
    private boolean genderSpecific;
    private boolean language;
    /**
     * Size variants. SchoolStoreItemSizesModelClass is Serializable, so this list survives the
     * Parcel round trip along with the rest of the object.
     */
    private ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizes;
    /**
     * Selection flag, false until setSelected(true) is called. It is serialized, so it travels
     * through a Parcel.
     */
    private boolean selected;
    /**
     * Cart ID, 0 until set.
     */
    private int cartId;
    /**
     * Details of the chosen variant copied in by callers: item ID, quantity, and the size, brand,
     * vendor, colour and description strings. Nothing here checks that they belong to one entry of
     * schoolStoreItemSizes.
     */
    private int selectedItemId;
    private int selectedItemQuantity;
    private String selectedSize;
    private String selectedBrand;
    private String selectedVendor;
    private String selectedColour;
    private String selectedItemDescription;
    /**
     * Int flag as set by the caller, the same type as a size entry's IsKitPrice.
     */
    private int isKitPrice;
    /**
     * Money figures are doubles stored as given. This class derives none of them, so total and GST
     * stay 0 until a caller sets them.
     */
    private double selectedSizePrice;
    private double selectedMrp;
    private double finalItemPrice;
    private double total;
    private double gst;
    /**
     * Transient view references, which Java serialization skips. After writeToParcel and
     * createFromParcel every one is null and must be bound again on the copy.
     */
    private transient ImageView mCheck;
    private transient ImageView mImage;
    private transient TextView mGST;
    private transient TextView mPrice;
    private transient TextView mMRP;
    private transient TextView mQuantity;
    private transient TextView mTotal;
    private transient TextView mSize;
    private transient TextView mBrandName;
    private transient TextView mVendorName;

    /**
     * Rebuilds an item by reading back the serialized object that writeToParcel wrote. The cast
     * fails with ClassCastException if the parcel holds a different type at that position.
     */
    public static final Creator<SchoolStoreItemsModelClass> CREATOR = new Creator<SchoolStoreItemsModelClass>() {
        @Override
        public SchoolStoreItemsModelClass createFromParcel(Parcel in) {
            // Deserialization creates a new object, so changes to it do not reach the sender's
            // instance.
            return (SchoolStoreItemsModelClass) in.readSerializable();
        }

        @Override
        public SchoolStoreItemsModelClass[] newArray(int size) {
            return new SchoolStoreItemsModelClass[size];
        }
    };

    /**
     * Returns 0 because the object writes no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object, including the sizes list, as one Serializable entry. Flags are
     * ignored, and transient views are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with readSerializable in CREATOR, because changing either side alone
        // breaks reading.
        dest.writeSerializable(this);
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setAssignedLevel(int assignedLevel) {
        this.assignedLevel = assignedLevel;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public void setSchoolStoreId(int schoolStoreId) {
        this.schoolStoreId = schoolStoreId;
    }

    public void setIsKit(int isKit) {
        this.isKit = isKit;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public void setSchoolStoreItemGroupId(int schoolStoreItemGroupId) {
        this.schoolStoreItemGroupId = schoolStoreItemGroupId;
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

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public void setSchoolStoreSizeTypeId(int schoolStoreSizeTypeId) {
        this.schoolStoreSizeTypeId = schoolStoreSizeTypeId;
    }

    public void setItemDeliverySourceId(int itemDeliverySourceId) {
        this.itemDeliverySourceId = itemDeliverySourceId;
    }

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public void setAssignedItemQuantity(int assignedItemQuantity) {
        this.assignedItemQuantity = assignedItemQuantity;
    }

    public double getAssignedItemPrice() {
        return assignedItemPrice;
    }

    public void setAssignedItemPrice(double assignedItemPrice) {
        this.assignedItemPrice = assignedItemPrice;
    }

    public int getIsEnableQtyModification() {
        return isEnableQtyModification;
    }

    public void setIsEnableQtyModification(int isEnableQtyModification) {
        this.isEnableQtyModification = isEnableQtyModification;
    }

    public int getIsEnableItemSelection() {
        return isEnableItemSelection;
    }

    public void setIsEnableItemSelection(int isEnableItemSelection) {
        this.isEnableItemSelection = isEnableItemSelection;
    }

    public int getIsDuringAcademicYear() {
        return isDuringAcademicYear;
    }

    public void setIsDuringAcademicYear(int isDuringAcademicYear) {
        this.isDuringAcademicYear = isDuringAcademicYear;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public boolean isGenderSpecific() {
        return genderSpecific;
    }

    public void setGenderSpecific(boolean genderSpecific) {
        this.genderSpecific = genderSpecific;
    }

    public void setLanguage(boolean language) {
        this.language = language;
    }

    public ArrayList<SchoolStoreItemSizesModelClass> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear here and are
     * serialized with the object.
     */
    public void setSchoolStoreItemSizes(ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizes) {
        this.schoolStoreItemSizes = schoolStoreItemSizes;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only stores the flag and updates no view, so bound views change only when a caller refreshes
     * them.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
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
     * Any int is accepted. Quantity limits such as isEnableQtyModification are not applied here.
     */
    public void setSelectedItemQuantity(int selectedItemQuantity) {
        this.selectedItemQuantity = selectedItemQuantity;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public String getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public String getSelectedVendor() {
        return selectedVendor;
    }

    public void setSelectedVendor(String selectedVendor) {
        this.selectedVendor = selectedVendor;
    }

    public String getSelectedColour() {
        return selectedColour;
    }

    public void setSelectedColour(String selectedColour) {
        this.selectedColour = selectedColour;
    }

    public void setSelectedItemDescription(String selectedItemDescription) {
        this.selectedItemDescription = selectedItemDescription;
    }

    public int getIsKitPrice() {
        return isKitPrice;
    }

    public void setIsKitPrice(int isKitPrice) {
        this.isKitPrice = isKitPrice;
    }

    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public void setSelectedSizePrice(double selectedSizePrice) {
        this.selectedSizePrice = selectedSizePrice;
    }

    public double getSelectedMrp() {
        return selectedMrp;
    }

    public void setSelectedMrp(double selectedMrp) {
        this.selectedMrp = selectedMrp;
    }

    public double getFinalItemPrice() {
        return finalItemPrice;
    }

    /**
     * Stored as passed, with no link to selectedSizePrice, tax or quantity enforced.
     */
    public void setFinalItemPrice(double finalItemPrice) {
        this.finalItemPrice = finalItemPrice;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Overwrites the stored total. Nothing recomputes it when the quantity or price setters are
     * called later.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public ImageView getmCheck() {
        return mCheck;
    }

    /**
     * Binds a view to this item. The binding belongs to this instance only and is lost on any
     * Parcel or serialization copy.
     */
    public void setmCheck(ImageView mCheck) {
        this.mCheck = mCheck;
    }

    /**
     * Returns null until setmImage is called on this very instance.
     */
    public ImageView getmImage() {
        return mImage;
    }

    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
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

    public TextView getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(TextView mBrandName) {
        this.mBrandName = mBrandName;
    }

    /**
     * Null on a freshly parceled copy, like every other view getter.
     */
    public TextView getmVendorName() {
        return mVendorName;
    }

    public void setmVendorName(TextView mVendorName) {
        this.mVendorName = mVendorName;
    }
}
