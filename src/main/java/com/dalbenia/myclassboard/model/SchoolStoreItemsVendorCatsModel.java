/*
 * Gson model for one item category in a store order: an id, a name, and the category's items read
 * from the JSON key Itemsdt. It is the element type GetSchoolStoreOrderItemsByCat returns and the
 * element of each vendor's Categorydt list. If the key is absent, the item list stays null rather
 * than empty.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreItemsVendorCatsModel {
    @SerializedName("SchoolStoreCategoryID")
    @Expose
    private int schoolStoreCategoryId;

    @SerializedName("SchoolStoreCategoryName")
    @Expose
    private String schoolStoreCategoryName;

    @SerializedName("Itemsdt")
    @Expose
    private ArrayList<SchoolStoreItemsVendorCatItemsModel> schoolStoreVendorCatItems;

    public int getSchoolStoreCategoryId() {
        return schoolStoreCategoryId;
    }

    public String getSchoolStoreCategoryName() {
        return schoolStoreCategoryName;
    }

    public ArrayList<SchoolStoreItemsVendorCatItemsModel> getSchoolStoreVendorCatItems() {
        return schoolStoreVendorCatItems;
    }
}
