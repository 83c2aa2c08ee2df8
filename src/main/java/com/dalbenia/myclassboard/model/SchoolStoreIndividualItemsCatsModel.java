/*
 * Holds one item category from a Gson-parsed store listing: its id, its name and the items listed
 * under "Itemsdt". Each item in turn holds colours, which hold sizes, forming a category, item,
 * colour, size tree. The "SubCategory" names in Java are bound to the "ItemCategory" JSON keys.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreIndividualItemsCatsModel {
    @SerializedName("SchoolStoreItemCategoryID")
    @Expose
    private int schoolStoreSubCategoryId;

    @SerializedName("SchoolStoreItemCategoryName")
    @Expose
    private String schoolStoreSubCategoryName;


    /**
     * Null when "Itemsdt" is absent. The getter returns this same list without a copy.
     */
    @SerializedName("Itemsdt")
    @Expose
    private ArrayList<SchoolStoreIndividualItemsModel> schoolStoreItems;

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public ArrayList<SchoolStoreIndividualItemsModel> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
