/*
 * Gson target for the store settings payload, holding two lists: kit display settings and fee
 * account entries.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreSettingsModel {

    /**
     * Serialized names must match the server keys character for character, or the list stays null.
     */
    @SerializedName("SchoolStoreKitDisplaySettinngs")
    @Expose
    private ArrayList<SchoolStoreKitDisplaySettingsModel> displaySettings;
    @SerializedName("SchoolStore")
    @Expose
    private ArrayList<SchoolStoreFeeAccountModel> settings;

    public ArrayList<SchoolStoreFeeAccountModel> getSettings() {
        return settings;
    }

    public ArrayList<SchoolStoreKitDisplaySettingsModel> getDisplaySettings() {
        return displaySettings;
    }
}
