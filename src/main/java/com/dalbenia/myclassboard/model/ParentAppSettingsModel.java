/*
 * Carries a single Visibility flag from JSON. When the key is missing, the flag is false.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentAppSettingsModel{

    @SerializedName("Visibility")
    @Expose
    private boolean visibility;

    public boolean isVisibility() {
        return visibility;
    }
}
