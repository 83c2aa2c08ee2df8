/*
 * Holds an app-side sub-category built through setters rather than JSON, grouping a name and ID
 * with a list of SchoolStoreItemsModelClass items. Its ID can be set but not read back.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class SchoolStoreItemsCatsModelClass {
    private int schoolStoreSubCategoryId;
    private String schoolStoreSubCategoryName;
    private ArrayList<SchoolStoreItemsModelClass> schoolStoreItems;

    public void setSchoolStoreSubCategoryId(int schoolStoreSubCategoryId) {
        this.schoolStoreSubCategoryId = schoolStoreSubCategoryId;
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public void setSchoolStoreSubCategoryName(String schoolStoreSubCategoryName) {
        this.schoolStoreSubCategoryName = schoolStoreSubCategoryName;
    }

    public ArrayList<SchoolStoreItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }

    /**
     * Keeps the passed list itself, so edits made to that list show up here.
     */
    public void setSchoolStoreItems(ArrayList<SchoolStoreItemsModelClass> schoolStoreItems) {
        this.schoolStoreItems = schoolStoreItems;
    }
}
