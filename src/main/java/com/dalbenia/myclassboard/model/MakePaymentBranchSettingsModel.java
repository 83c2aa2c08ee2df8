/*
 * Holds a branch's terms and conditions text and its URL, both filled by Gson from capitalised
 * JSON keys and read-only afterwards because no setters exist.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MakePaymentBranchSettingsModel {
    @SerializedName("TermsAndConditions")
    @Expose
    private String termsAndConditions;

    @SerializedName("TermsAndConditionsURL")
    @Expose
    private String termsAndConditionsURL;

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTermsAndConditionsURL() {
        return termsAndConditionsURL;
    }
}
