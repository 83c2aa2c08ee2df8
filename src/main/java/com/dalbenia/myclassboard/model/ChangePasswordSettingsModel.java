/*
 * Holds the password rules sent by the server: a Passwordcomplex string and integer MinLegth and
 * Maxlength bounds, all read-only after Gson parses them. If either length key is missing, that
 * value is 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordSettingsModel {
    @SerializedName("Passwordcomplex")
    @Expose
    private String passwordComplex;
    @SerializedName("MinLegth")
    @Expose
    private int minLength;
    @SerializedName("Maxlength")
    @Expose
    private int maxLength;

    public String getPasswordComplex() {
        return passwordComplex;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
