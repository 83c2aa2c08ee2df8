/*
 * Plain category holder with no Gson annotations, filled through setters with an id, a name and a
 * list of SchoolStoreIndividualItemsModelClass items. Its shape mirrors
 * SchoolStoreIndividualItemsCatsModel, but for a different item type. Fields stay at 0 or null
 * until a setter is called.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class SchoolStoreIndividualItemsCatsModelClass {

    private int schoolStoreSubCategoryId;

    private String schoolStoreSubCategoryName;

    private ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems;

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public void setSchoolStoreSubCategoryId(int schoolStoreSubCategoryId) {
        this.schoolStoreSubCategoryId = schoolStoreSubCategoryId;
    }


    /**
     * The name can only be set here. The class offers no getter for it.
     */
    public void setSchoolStoreSubCategoryName(String schoolStoreSubCategoryName) {
        this.schoolStoreSubCategoryName = schoolStoreSubCategoryName;
    }

    public ArrayList<SchoolStoreIndividualItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through
     * getSchoolStoreItems.
     */
    public void setSchoolStoreItems(ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems) {
        this.schoolStoreItems = schoolStoreItems;
    }
}
