/*
 * Mutable counterpart of SchoolStoreKitCatVendorsModel whose item list holds
 * SchoolStoreItemsModelClass instead of the Gson item type. The list is null until
 * setSchoolStoreItems runs, and after that it is the caller's own object, not a copy.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class SchoolStoreKitCatVendorsModelClass {
    private int vendorId;
    private String vendorName;
    private ArrayList<SchoolStoreItemsModelClass> schoolStoreItems;

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public ArrayList<SchoolStoreItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }

    public void setSchoolStoreItems(ArrayList<SchoolStoreItemsModelClass> schoolStoreItems) {
        this.schoolStoreItems = schoolStoreItems;
    }
}
