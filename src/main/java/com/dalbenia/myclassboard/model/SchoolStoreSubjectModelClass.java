/*
 * Describes one subject entry in the school store: item count, quantity, group price, tax value, a
 * selection flag, id and name. Most fields are bound from JSON by Gson and can then be changed
 * through setters. toString returns the subject name, so anything that renders these objects
 * through toString shows that name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreSubjectModelClass {

    @SerializedName("TotalItems")
    @Expose
    private int itemCount;
    @SerializedName("ItemQuantity")
    @Expose
    private int itemQuantity;
    @SerializedName("ItemGroupPrice")
    @Expose
    private double itemGroupPrice;
    @SerializedName("TaxValue")
    @Expose
    private double taxValue;
    /**
     * An int flag rather than a boolean, and a missing key gives 0.
     */
    @SerializedName("Selected")
    @Expose
    private int selected;
    private int languageTypeId;
    @SerializedName("SubjectID")
    @Expose
    private int subjectId;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    /**
     * Returns null when no name was set.
     */
    @Override
    public String toString() {
        return subjectName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getItemGroupPrice() {
        return itemGroupPrice;
    }

    public void setItemGroupPrice(double itemGroupPrice) {
        this.itemGroupPrice = itemGroupPrice;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public void setLanguageTypeId(int languageTypeId) {
        this.languageTypeId = languageTypeId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
