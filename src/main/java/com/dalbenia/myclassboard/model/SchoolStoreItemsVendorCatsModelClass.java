/*
 * Mutable, unannotated counterpart of SchoolStoreItemsVendorCatsModel that holds a category id and
 * name with a list of SchoolStoreItemsVendorCatItemsModelClass items. The list starts null. The
 * setter stores the caller's own list, so later changes to that list show through the getter.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class SchoolStoreItemsVendorCatsModelClass {
    private int schoolStoreCategoryId;
    private String schoolStoreCategoryName;
    private ArrayList<SchoolStoreItemsVendorCatItemsModelClass> schoolStoreVendorCatItems;

    public void setSchoolStoreCategoryId(int schoolStoreCategoryId) {
        this.schoolStoreCategoryId = schoolStoreCategoryId;
    }

    public String getSchoolStoreCategoryName() {
        return schoolStoreCategoryName;
    }

    public void setSchoolStoreCategoryName(String schoolStoreCategoryName) {
        this.schoolStoreCategoryName = schoolStoreCategoryName;
    }

    public ArrayList<SchoolStoreItemsVendorCatItemsModelClass> getSchoolStoreVendorCatItems() {
        return schoolStoreVendorCatItems;
    }

    public void setSchoolStoreVendorCatItems(ArrayList<SchoolStoreItemsVendorCatItemsModelClass> schoolStoreVendorCatItems) {
        this.schoolStoreVendorCatItems = schoolStoreVendorCatItems;
    }
}
