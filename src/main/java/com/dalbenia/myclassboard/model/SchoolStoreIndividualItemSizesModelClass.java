/*
 * Holds one size option of a store item with its price, MRP, tax value, type and label,
 * description, image, item id, brand and an assigned flag. Gson fills it from JSON, and it is
 * Parcelable and Serializable so a parent colour object can carry it between screens. toString
 * gives the label a picker displays, such as "M - Rs.250".
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class SchoolStoreIndividualItemSizesModelClass implements Parcelable, Serializable {

    /**
     * IsAssigned is an int flag. It is also included when the object is written to a Parcel.
     */
    @SerializedName("IsAssigned")
    @Expose
    private int isAssigned;

    @SerializedName("Size")
    @Expose
    private String size;

    @SerializedName("TaxValue")
    @Expose
    private double taxValue;

    @SerializedName("TaxType")
    @Expose
    private int taxType;

    /**
     * ItemPrice feeds the price shown by toString. MRP is kept separately and never appears in
     * that text.
     */
    @SerializedName("ItemPrice")
    @Expose
    private double itemPrice;

    @SerializedName("MRP")
    @Expose
    private double mrp;

    @SerializedName("ItemDescription")
    @Expose
    private String itemDescription;

    @SerializedName("ImagePath")
    @Expose
    private String imagePath;

    @SerializedName("SchoolStoreItemID")
    @Expose
    private int schoolStoreItemId;

    @SerializedName("ItemBrandName")
    @Expose
    private String brandName;

    @SerializedName("TaxHeader")
    @Expose
    private String taxName;

    /**
     * A Parcel carries no field names, so these reads must follow writeToParcel exactly: size,
     * taxValue, taxType, itemPrice, mrp, description, imagePath, itemId, brand, isAssigned,
     * taxName. Moving one read, for example swapping an int and a double, shifts every later
     * value.
     */
    protected SchoolStoreIndividualItemSizesModelClass(Parcel in) {
        size = in.readString();
        taxValue = in.readDouble();
        taxType = in.readInt();
        itemPrice = in.readDouble();
        mrp = in.readDouble();
        itemDescription = in.readString();
        imagePath = in.readString();
        schoolStoreItemId = in.readInt();
        brandName = in.readString();
        isAssigned = in.readInt();
        taxName = in.readString();
    }

    /**
     * Used by the parent colour class when it calls readArrayList to rebuild each size entry.
     */
    public static final Creator<SchoolStoreIndividualItemSizesModelClass> CREATOR = new Creator<SchoolStoreIndividualItemSizesModelClass>() {
        @Override
        public SchoolStoreIndividualItemSizesModelClass createFromParcel(Parcel in) {
            return new SchoolStoreIndividualItemSizesModelClass(in);
        }

        @Override
        public SchoolStoreIndividualItemSizesModelClass[] newArray(int size) {
            return new SchoolStoreIndividualItemSizesModelClass[size];
        }
    };

    /**
     * The public no-arg constructor is the one Gson and plain callers use.
     */
    public SchoolStoreIndividualItemSizesModelClass() {

    }

    @Override
    public String toString() {
        // "##.##" prints at most two decimals, rounding half-even, and drops trailing zeros. For
        // example, 250.0 becomes "250", 99.5 becomes "99.5" and 12.346 becomes "12.35". The
        // integer part is not capped, so 1250.0 stays "1250". The default locale decides the
        // decimal separator.
        DecimalFormat df = new DecimalFormat("##.##");
        String displayPrice = df.format(itemPrice);

        // A null size is concatenated as the text "null", giving e.g. "null - Rs.250".
        return size + " - Rs." + displayPrice;
    }

    public int getIsAssigned() {
        return isAssigned;
    }

    public String getSize() {
        return size;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public int getTaxType() {
        return taxType;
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

    public String getImagePath() {
        return imagePath;
    }

    public int getSchoolStoreItemId() {
        return schoolStoreItemId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTaxName() {
        return taxName;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If a field is added or reordered here, the Parcel constructor above needs the same change.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(size);
        parcel.writeDouble(taxValue);
        parcel.writeInt(taxType);
        parcel.writeDouble(itemPrice);
        parcel.writeDouble(mrp);
        parcel.writeString(itemDescription);
        parcel.writeString(imagePath);
        parcel.writeInt(schoolStoreItemId);
        parcel.writeString(brandName);
        parcel.writeInt(isAssigned);
        parcel.writeString(taxName);
    }

}
