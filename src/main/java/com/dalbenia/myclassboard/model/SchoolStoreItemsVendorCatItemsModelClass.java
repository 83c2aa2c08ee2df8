/*
 * Mutable counterpart of SchoolStoreItemsVendorCatItemsModel with no Gson bindings, filled through
 * setters and carrying an extra ImageView slot. Its parent SchoolStoreItemsVendorCatsModelClass
 * holds a list of these, in the same way the Gson models nest. Nothing here reads from the Gson
 * model, so a caller copies each field across with the setters. Any field never set keeps null, 0,
 * 0.0 or false.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;

public class SchoolStoreItemsVendorCatItemsModelClass {
    private String itemName;
    private String schoolStoreItemCategoryName;
    /**
     * Counterpart of the Gson model's itemDescription under a different name, so copying code
     * cannot pair the two fields by name and must match them by hand.
     */
    private String itemDesctiption;
    private String brand;
    private String colour;
    private String size;
    private String imagePath;
    private double salePrice;
    private int saleQuantity;
    private int isGenderSpecific;
    private boolean language;
    /**
     * Holds a reference to an Android view. An instance kept longer than the screen that built the
     * view also keeps that view, and the Context it refers to, from being garbage collected.
     */
    private ImageView mImage;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSchoolStoreItemCategoryName(String schoolStoreItemCategoryName) {
        this.schoolStoreItemCategoryName = schoolStoreItemCategoryName;
    }

    public String getItemDesctiption() {
        return itemDesctiption;
    }

    public void setItemDesctiption(String itemDesctiption) {
        this.itemDesctiption = itemDesctiption;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(int saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public int getIsGenderSpecific() {
        return isGenderSpecific;
    }

    public void setIsGenderSpecific(int isGenderSpecific) {
        this.isGenderSpecific = isGenderSpecific;
    }

    public boolean isLanguage() {
        return language;
    }

    public void setLanguage(boolean language) {
        this.language = language;
    }

    public ImageView getmImage() {
        return mImage;
    }

    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
    }
}
