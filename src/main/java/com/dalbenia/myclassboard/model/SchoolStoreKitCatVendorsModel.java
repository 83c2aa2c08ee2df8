/*
 * Gson model for one vendor inside a kit category, returned in a list by
 * GetSchoolStoreItemsByKitCategory. It holds the vendor id, the name, and the vendor's items under
 * the JSON key Itemsdt, each a SchoolStoreItemsModel. Reflection fills the fields, so there are no
 * setters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreKitCatVendorsModel {
    @SerializedName("VendorID")
    @Expose
    private int vendorId;

    @SerializedName("VendorName")
    @Expose
    private String vendorName;

    @SerializedName("Itemsdt")
    @Expose
    private ArrayList<SchoolStoreItemsModel> schoolStoreItems;

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public ArrayList<SchoolStoreItemsModel> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
